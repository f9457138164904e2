package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.mixin.MaceSmashInvoker;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1593;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_9334;
import net.minecraft.class_9362;

/**
 * Phantom gameplay: equips loaded phantoms with a named mace, applies the mace
 * smash and knockback when a phantom hits a player, and rolls extra drops when
 * a player kills a phantom.
 */
public final class PhantomGameplay {
    /** Entity tag added to every initialized Phantom. */
    public static final String INITIALIZED_TAG = "uu_cursed.phantom_mace_decided";
    /** Level event for the mace smash particles. */
    public static final int MACE_SMASH_EVENT = 2013;
    /** Data value sent with the mace smash level event. */
    public static final int MACE_SMASH_PARTICLE_DATA = 750;
    /**
     * method_43048(100) yields 0 to 99, so "below 3" succeeds 3 times in 100 and "below 5" 5 times
     * in 100.
     */
    public static final int MACE_DROP_PERCENT = 3;
    public static final int CANNON_DROP_PERCENT = 5;

    private PhantomGameplay() {}

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof class_1593 phantom) initialize(phantom);
        });
        // Only damage that was not blocked and dealt more than zero triggers the hit effects.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) -> {
            if (!blocked && taken > 0.0F) onPlayerHit(entity, source);
        });
        // Killing hits also get the smash effects. onPlayerHit stops before the knockback once
        // method_29504 holds.
        ServerLivingEntityEvents.AFTER_DEATH.register(PhantomGameplay::onPlayerHit);
        ServerLivingEntityEvents.AFTER_DEATH.register(PhantomGameplay::dropPlayerKillLoot);
    }

    public static void initialize(class_1593 phantom) {
        class_1324 range = phantom.method_5996(class_5134.field_23717);
        // Raises the base value to at least 80 and keeps any higher base.
        if (range != null && range.method_6201() < 80.0) range.method_6192(80.0);
        phantom.method_5780(INITIALIZED_TAG);

        // Runs on every load, so each step only fills in what is missing. The item is replaced
        // only if it differs, and a name is set only when absent.
        if (!phantom.method_6047().method_31574(class_1802.field_49814))
            phantom.method_5673(class_1304.field_6173, new class_1799(class_1802.field_49814));
        if (!phantom.method_6047().method_57826(class_9334.field_49631)) {
            // The name depends on bit 1 of the UUID's low bits, so the same Phantom always gets
            // the same name.
            phantom.method_6047().method_57379(class_9334.field_49631,
                    class_2561.method_43470((phantom.method_5667().getLeastSignificantBits() & 2L) == 0L ? "Crucible" : "Gambit"));
        }
        // Sets the main-hand drop chance to 0, so maces come only from the roll in
        // dropPlayerKillLoot.
        phantom.method_5946(class_1304.field_6173, 0.0F);
        PhantomOrbitalCannon.initialize(phantom);
    }

    /**
     * When a player kills the Phantom and the loot game rule allows it, rolls for
     * a mace drop and, while its cannon is unused, for a cannon drop.
     */
    private static void dropPlayerKillLoot(class_1309 entity, class_1282 source) {
        if (!(entity instanceof class_1593 phantom)
                || !(phantom.method_73183() instanceof class_3218 level)) return;
        // Both the game rule and a class_3222 from method_6124 are required.
        if (!level.method_64395().method_76185(class_1928.field_19391)
                || !(phantom.method_6124() instanceof class_3222))
            return;
        if (phantom.method_59922().method_43048(100) < MACE_DROP_PERCENT)
            phantom.method_5775(level, new class_1799(class_1802.field_49814));
        // The two rolls are independent, so one kill can drop both items. The cannon roll happens
        // only while mode 1 still has ammo.
        if (PhantomOrbitalCannon.hasUnusedCannon(phantom)
                && phantom.method_59922().method_43048(100) < CANNON_DROP_PERCENT)
            phantom.method_5775(level, PhantomOrbitalCannon.rod());
    }

    private static void onPlayerHit(class_1309 victim, class_1282 source) {
        if (!(victim instanceof class_3222 player) || !(source.method_5526() instanceof class_1593 phantom)) return;

        if (!phantom.method_6047().method_31574(class_1802.field_49814)) {
            // without a mace only the smash particles are shown
            player.method_51469().method_20290(MACE_SMASH_EVENT, player.method_23312(), MACE_SMASH_PARTICLE_DATA);
            return;
        }

        // apply the smash effects and sound when the hit was not already a smash attack
        if (!class_9362.method_58659(phantom)) {
            MaceSmashInvoker.uuCursedSmash(player.method_51469(), phantom, player);
            class_3414 smash = player.method_24828() ? class_3417.field_49785 : class_3417.field_49784;
            player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    smash, phantom.method_5634(), 1.0F, 1.0F);
        }

        if (player.method_29504()) return;

        // knock the player away from the Phantom, scaled by knockback resistance
        var resistance = Math.max(0.0, 1.0 - player.method_45325(class_5134.field_23718));
        double dx = player.method_23317() - phantom.method_23317();
        double dz = player.method_23321() - phantom.method_23321();
        double length = Math.hypot(dx, dz);
        // When the two stand horizontally on top of each other, the push follows the Phantom's yaw
        // instead of dividing by nearly zero.
        if (length < 0.001) {
            dx = -Math.sin(Math.toRadians(phantom.method_36454()));
            dz = Math.cos(Math.toRadians(phantom.method_36454()));
            length = 1.0;
        }
        player.method_5762(dx / length * 0.8 * resistance, 0.6 * resistance, dz / length * 0.8 * resistance);
        // Sends class_2743 for the player directly after flagging the change.
        player.field_6037 = true;
        player.field_13987.method_14364(new class_2743(player));
    }

}
