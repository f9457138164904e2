/*
 * Connects the battle subsystem to Fabric server events. register() first runs the entity, drill
 * charge and character notice registrations. It then installs a damage filter, a cat-protection
 * hook after damage, load-time adjustments for cats and fireballs, and an end-of-tick pass that
 * sends each entity to the handler for its type. Each listener is registered when this runs, so it
 * is meant to be called once during setup.
 */
package dev.sollaro.cursed.battle;

import com.google.common.collect.ImmutableList;

import dev.sollaro.cursed.sound.MemeVoices;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1528;
import net.minecraft.class_1674;
import net.minecraft.class_3989;
import net.minecraft.class_4466;
import net.minecraft.class_5134;

/** Wires battle entities, combat rules, character notices and per-tick behaviour into Fabric events. */
public final class BattleExpansion {
    public static void register() {
        BattleEntities.register();
        DrillCharge.register();
        CharacterNotices.register();
        // Damage with no living attacker always passes; otherwise BattleRules.canDamage decides,
        // and a false result cancels the damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((victim, source, amount) -> {
            return !(source.method_5529() instanceof class_1309 attacker) || BattleRules.canDamage(attacker, victim);
        });
        // Protection starts only when a cat took a positive, unblocked amount from a living
        // attacker.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((victim, source, base, taken, blocked) -> {
            if (!blocked && taken > 0 && victim instanceof class_1451 cat
                    && source.method_5529() instanceof class_1309 attacker) {
                Reinforcements.protectCat(cat, attacker);
            }
        });
        // Cats other than the one Reinforcements.kenadian picks get the attribute base value set
        // to 300 on every load. Their current value is set to 300 only when BattleTags.once adds
        // its tag for the first time, so later reloads keep the cat's existing value.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1451 cat && !Reinforcements.kenadian(cat)) {
                class_1324 max = cat.method_5996(class_5134.field_23716);
                if (max != null) max.method_6192(300);
                if (BattleTags.once(cat, "lettuce_boss_health")) cat.method_6033(300);
            }
            if (entity instanceof class_1674 fireball) FlameCombat.replaceGhastShot(fireball, world);
        });
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            DrillCharge.spawnReady(world);
            // The loop walks a copy of the entity collection, so handlers that add or remove
            // entities do not change what is being iterated.
            for (class_1297 entity : ImmutableList.copyOf(world.method_27909())) {
                if (entity instanceof class_1528 king) NullArmy.tick(king, world);
                else if (entity instanceof class_4466 bee) HoraceConstruction.tick(bee, world);
                else if (entity instanceof class_3989 trader) MemeVoices.traderTick(trader);
                else if (entity instanceof class_1493 dog) Reinforcements.tickDog(dog, world);
                else if (entity.method_5752().contains("uu_null_portal_display")
                        && world.method_75260() >= BattleTags.get(entity, "expires", 0)) {
                    entity.method_31472();
                }
            }
        });
    }

    private BattleExpansion() {}
}
