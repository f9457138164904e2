/*
 * Maintains an army of up to twenty FactionSoldier guards for each player whose HeroPotions role
 * is not tiered, tracked per owner UUID in GUARDS and marked with GUARD. activate() replaces any
 * army and either spawns twenty soldiers in a ring or, for SPOKE, queues a Wave so soldiers arrive
 * through NullPortal gates. Each player is ticked on every tenth field_6012 value: the army is
 * dismissed when the player lacks a live non-tiered role and kit, strays are pulled back or
 * discarded, every soldier gets one target, and losses are refilled. Load and unload listeners
 * keep GUARDS in step with loaded entities, and retire() removes soldiers, wave and portal
 * displays together.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.battle.NullPortal;
import dev.sollaro.cursed.battle.Reinforcements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;

/** Twenty-soldier guard armies for players with a non-tiered hero role. */
public final class HeroArmies {
    /**
     * spawn() adds this to each soldier's method_5752 set and ENTITY_LOAD looks for it, so
     * changing it orphans guards saved under the old value.
     */
    public static final String GUARD = "uu_hero_guard";
    /**
     * Sets may hold dead soldiers, which guards() filters out; an empty set is removed on unload.
     */
    private static final Map<UUID, Set<FactionSoldier>> GUARDS = new HashMap<>();
    /**
     * Present only while a SPOKE army is being built up through gates.
     */
    private static final Map<UUID, Wave> WAVES = new HashMap<>();

    /**
     * A null gate means none is open yet; next is the earliest level time for the next batch and
     * expires the time at which the gate is reopened. Records are replaced, not changed.
     */
    private record Wave(class_3218 level, NullPortal.Gate gate, long next, long expires) {}

    private HeroArmies() {}

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // A reloaded guard is kept only for its online owner in the same level with a matching
            // non-tiered role and free room in the army; otherwise it is discarded.
            if (entity instanceof FactionSoldier soldier && soldier.method_5752().contains(GUARD)
                    && soldier.ownerId() != null)
            {
                class_3222 owner = level.method_8503().method_3760()
                        .method_14602(soldier.ownerId());
                // The role comes from the owner's current HeroPotions state, so a guard saved
                // under an earlier role with another faction is discarded.
                HeroRole role = owner == null ? null : HeroPotions.role(owner);
                // The size check counts every tracked soldier, dead ones included, so no more than
                // 20 reloaded guards are kept per owner.
                if (owner == null || owner.method_51469() != level || role == null || role.tiered
                        || role.faction() != soldier.faction()
                        || GUARDS.getOrDefault(soldier.ownerId(), Set.of()).size() >= 20)
                { soldier.method_31472(); return; }
                GUARDS.computeIfAbsent(soldier.ownerId(), k -> new HashSet<>()).add(soldier);
            }
        });
        // Unloading only stops tracking; the soldier returns through ENTITY_LOAD when it loads
        // again.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            if (entity instanceof FactionSoldier soldier && soldier.ownerId() != null) {
                var set = GUARDS.get(soldier.ownerId());
                if (set != null) { set.remove(soldier); if (set.isEmpty()) GUARDS.remove(soldier.ownerId()); }
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Each player is ticked when its own field_6012 is a multiple of 10, so players whose
            // counters differ are handled on different ticks.
            if (!server.method_54833().method_54751()) return;
            for (class_3222 player : server.method_3760().method_14571())
                if (player.field_6012 % 10 == 0) tick(player);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            GUARDS.clear(); WAVES.clear();
        });
    }

    public static List<FactionSoldier> guards(class_3222 player) {
        // Returns a new list of the live soldiers only.
        return GUARDS.getOrDefault(player.method_5667(), Set.of()).stream().filter(class_1297::method_5805).toList();
    }

    /**
     * Tiered roles get no army. For SPOKE the empty Wave has a null gate, so the next tick() opens
     * one; other roles get slots 0 to 19 at once.
     */
    public static void activate(class_3222 player, HeroRole role) {
        if (role.tiered) return;
        retire(player);
        if (role == HeroRole.SPOKE) WAVES.put(player.method_5667(), new Wave(player.method_51469(), null, 0, 0));
        else for (int i = 0; i < 20; i++) spawn(player, role, i, null);
    }

    public static void retire(class_3222 player) {
        // Dismissing an army always resets the refill_role challenge number to zero.
        Challenges.state(player).number("refill_role", 0L);
        WAVES.remove(player.method_5667());
        // Iterates over a copy so the set may change while soldiers are discarded.
        for (FactionSoldier npc : new ArrayList<>(GUARDS.getOrDefault(player.method_5667(), Set.of())))
            npc.method_31472();
        GUARDS.remove(player.method_5667());
        // Also remove the portal displays opened for this player.
        String owner = "uu_hero_portal_owner=" + player.method_5667();
        // Only displays inside a box grown by 128 around the player in its current level are
        // found.
        for (class_8113.class_8115 d : player.method_51469().method_8390(class_8113.class_8115.class,
                player.method_5829().method_1014(128.0), e -> e.method_5752().contains(owner)))
            d.method_31472();
    }

    /** Falls back to the surface height when Reinforcements finds no spot; needs solid, fluid-free footing. */
    private static class_243 ground(class_3218 level, class_243 at, double dx, double dz) {
        class_243 safe = Reinforcements.ground(level, at, dx, dz);
        if (safe != null) return safe;
        // Example: at x = 10.7 with dx = -3 the column is floor(7.7) = 7, and chunk 7 >> 4 = 0
        // must be loaded or the result is null.
        int x = (int) Math.floor(at.field_1352 + dx), z = (int) Math.floor(at.field_1350 + dz);
        if (!level.method_8393(x >> 4, z >> 4)) return null;
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 pos = new class_2338(x, y, z);
        // The heightmap y must be more than one above the bottom and more than two below the top,
        // the block below must have an empty fluid state, and pos and the block above must pass
        // method_22347.
        return y > level.method_31607() + 1 && y < level.method_31600() - 2
                && level.method_8316(pos.method_10074()).method_15769()
                && level.method_22347(pos) && level.method_22347(pos.method_10084())
                ? class_243.method_24955(pos) : null;
    }

    /**
     * Non-SPOKE soldiers sit on a ring of 20 slots at radius 5, 6 or 7 by index % 3, e.g. index 5
     * gives angle pi/2 and radius 7, an offset of (0, 7); without ground they spawn on the player.
     */
    private static void spawn(class_3222 player, HeroRole role, int index, NullPortal.Gate gate) {
        FactionSoldier soldier;
        if (role == HeroRole.SPOKE) {
            if (gate == null) return;
            soldier = NullPortal.spawn(player.method_51469(), player, null, gate, index);
        } else {
            double a = index * Math.PI * 2 / 20;
            class_243 at = ground(player.method_51469(), player.method_73189(),
                    Math.cos(a) * (5 + index % 3), Math.sin(a) * (5 + index % 3));
            soldier = Reinforcements.spawn(player.method_51469(), player, null, role.faction(),
                    at == null ? player.method_73189() : at);
        }
        // The mark is added before tracking so the soldier is recognised as a guard if it is
        // reloaded.
        soldier.method_5780(GUARD);
        GUARDS.computeIfAbsent(player.method_5667(), k -> new HashSet<>()).add(soldier);
    }

    private static void tick(class_3222 player) {
        HeroRole role = HeroPotions.role(player);
        if (role == null || role.tiered || !player.method_5805() || HeroKit.get(player) == null) {
            // Without an active non-tiered hero, any leftover army is dismissed.
            if (GUARDS.containsKey(player.method_5667()) || WAVES.containsKey(player.method_5667())) retire(player);
            return;
        }
        // While frozen nothing is recalled, retargeted or refilled.
        if (HeroControl.frozen(player)) return;
        List<FactionSoldier> troops = guards(player);
        // Soldiers left in another level are discarded and the list is rebuilt before the stray
        // check.
        for (FactionSoldier npc : troops) if (npc.method_73183() != player.method_51469()) npc.method_31472();
        troops = guards(player);
        // Soldiers that stray too far are brought back; Spoke soldiers are discarded instead.
        for (FactionSoldier npc : troops) if (npc.method_73189().method_1020(player.method_73189()).method_37267() > 48.0) {
            if (role == HeroRole.SPOKE) { npc.method_31472(); continue; }
            // Offsets run from -6 to 6 on each axis since method_43048(13) yields 0 to 12; if
            // ground() finds nothing the stray stays put.
            class_243 at = ground(player.method_51469(), player.method_73189(),
                    player.method_59922().method_43048(13) - 6, player.method_59922().method_43048(13) - 6);
            if (at != null) {
                npc.method_5942().method_6340(); npc.method_33574(at);
                npc.method_18799(class_243.field_1353);
            }
        }
        troops = guards(player);
        // Target fallbacks: method_6065, then method_6052, each only if alive, valid for
        // HeroControl and within squared distance 96 * 96; then the nearest mob within 64 whose
        // target is the player. Every soldier gets the same order, possibly null.
        class_1309 attacker = player.method_6065();
        if (attacker == null || !attacker.method_5805() || !HeroControl.valid(player, attacker)
                || player.method_5858(attacker) > 96 * 96) attacker = player.method_6052();
        if (attacker == null || !attacker.method_5805() || !HeroControl.valid(player, attacker)
                || player.method_5858(attacker) > 96 * 96)
            attacker = player.method_51469().method_8390(class_1308.class,
                    player.method_5829().method_1014(64.0), m -> HeroControl.valid(player, m)
                    && m.method_5968() == player).stream()
                    .min(Comparator.comparingDouble(player::method_5858)).orElse(null);
        for (FactionSoldier npc : troops) npc.order(attacker);

        long now = player.method_51469().method_75260();
        Wave wave = WAVES.get(player.method_5667());
        // Refill starts only below ten; e.g. with 7 left, indexes 7 to 19 are spawned, so ring
        // slots may repeat those of survivors.
        if (role != HeroRole.SPOKE) {
            WAVES.remove(player.method_5667());
            if (troops.size() < 10) for (int i = troops.size(); i < 20; i++) spawn(player, role, i, null);
            Challenges.armyCount(player, guards(player).size());
            return;
        }
        // A SPOKE army below ten gets a new empty Wave; once started, the wave runs until the army
        // reaches twenty.
        if (troops.size() < 10 && wave == null) {
            wave = new Wave(player.method_51469(), null, 0L, 0L);
            WAVES.put(player.method_5667(), wave);
        }
        if (wave == null) return;
        if (troops.size() >= 20) { WAVES.remove(player.method_5667()); return; }
        // Reopen the gate when it is missing, expired, in another level or too far from the player.
        if (wave.level() != player.method_51469() || wave.gate() == null || now >= wave.expires()
                || player.method_73189().method_1020(class_243.method_24955(wave.gate().origin())).method_37267() > 48.0) {
            class_243 at = ground(player.method_51469(), player.method_73189(), 6.0, 0.0);
            if (at == null) at = player.method_73189();
            NullPortal.Gate gate = NullPortal.open(player.method_51469(), player, at,
                    "uu_hero_portal_owner=" + player.method_5667(), 160);
            // The first batch waits 10 after opening, and expires matches the 160 passed to
            // NullPortal.open.
            wave = new Wave(player.method_51469(), gate, now + 10, now + 160);
            WAVES.put(player.method_5667(), wave);
        }
        if (now >= wave.next()) {
            // Up to four soldiers come through the gate per step.
            for (int i = 0; i < 4 && guards(player).size() < 20; i++)
                spawn(player, role, guards(player).size(), wave.gate());
            Challenges.armyCount(player, guards(player).size());
            // next moves 10 past now while expires is kept, so batches keep a spacing of at least
            // 10 and the gate still lapses on schedule.
            WAVES.put(player.method_5667(), new Wave(wave.level(), wave.gate(), now + 10, wave.expires()));
        }
    }
}
