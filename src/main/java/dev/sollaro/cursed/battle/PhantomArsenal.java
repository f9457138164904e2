/*
 * Runs a phantom's ranged arsenal and its cargo collection, keeping all of its state in BattleTags
 * keys on the phantom. initialize seeds the ammo stocks once, and refreshRod then puts the cannon
 * that matches the remaining ammo into the field_6171 slot. choose picks MACE, ORBITAL or DRILL.
 * fire spends one round, launches the strike and sets a danger_until tick, and pending blocks
 * further shots while that window or any linked bomb lasts. tick and idlePickup gather two item
 * kinds into the PhantomCargo string, up to CARGO_LIMIT characters.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.gameplay.MobFlightCeiling;
import dev.sollaro.cursed.gameplay.OrbitalStrike;
import dev.sollaro.cursed.item.UUItems;
import dev.sollaro.cursed.sound.MemeVoices;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1593;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class PhantomArsenal {
    /**
     * MACE, ORBITAL and DRILL are mode ids that are stored under the mode tag and passed to fire.
     * CARGO_LIMIT caps the length of the cargo string, and CANNON_COOLDOWN_TICKS is the minimum
     * gap after a shot.
     */
    public static final int MACE = 0, ORBITAL = 1, DRILL = 2, CARGO_LIMIT = 64, CANNON_COOLDOWN_TICKS = 200;

    public static void initialize(class_1593 phantom) {
        // The once guard on arsenal_v2 seeds the ten-round stocks only on the first call. Later
        // calls keep whatever ammo is left and only resync the held item.
        if (BattleTags.once(phantom, "arsenal_v2")) { BattleTags.set(phantom, "orbital", 10L); BattleTags.set(phantom, "drill", 10L); BattleTags.set(phantom, "totems", 10L); }
        refreshRod(phantom);
    }
    /**
     * Any kind other than ORBITAL reads the drill count, and that includes MACE. A phantom that
     * has no tag yet reads 10.
     */
    public static int ammo(class_1593 phantom, int kind) { return (int) BattleTags.get(phantom, kind == ORBITAL ? "orbital" : "drill", 10L); }

    public static void refreshRod(class_1593 phantom) {
        // Orbital ammo takes priority. With 3 orbital and 5 drill the orbital cannon is chosen,
        // with 0 orbital and 5 drill the bunker buster is chosen, and with both at zero the slot
        // is emptied.
        class_1792 item = ammo(phantom, ORBITAL) > 0 ? UUItems.WEMMBU_ORBITAL_CANNON : ammo(phantom, DRILL) > 0 ? UUItems.WEMMBU_BUNKER_BUSTER : null;
        // A new stack is built only when the held item differs, so repeated refreshes leave the
        // existing stack in place.
        if (item == null) phantom.method_5673(class_1304.field_6171, class_1799.field_8037); else if (!phantom.method_6079().method_31574(item)) phantom.method_5673(class_1304.field_6171, new class_1799(item));
        phantom.method_5946(class_1304.field_6171, 0F);
    }

    public static int choose(class_1593 phantom) {
        // With both stocks empty, the streak resets, MACE is stored as the mode and the slot is
        // cleared through refreshRod.
        if (ammo(phantom, ORBITAL) <= 0 && ammo(phantom, DRILL) <= 0) { BattleTags.set(phantom, "ranged_streak", 0L); BattleTags.set(phantom, "mode", MACE); refreshRod(phantom); return MACE; }
        ArrayList<Integer> choices = new ArrayList<>();
        choices.add(MACE); if (ammo(phantom, ORBITAL) > 0) choices.add(ORBITAL); if (ammo(phantom, DRILL) > 0) choices.add(DRILL);
        // After two ranged picks in a row, MACE is forced. Otherwise MACE and every mode that
        // still has ammo are equally likely, so with both stocks left each mode has a one-in-three
        // chance.
        int mode = BattleTags.get(phantom, "ranged_streak", 0L) >= 2 ? MACE : choices.get(phantom.method_59922().method_43048(choices.size()));
        // MACE resets ranged_streak to 0 and each ranged pick adds one, so after ORBITAL and then
        // DRILL the next pick is forced to MACE.
        BattleTags.set(phantom, "ranged_streak", mode == MACE ? 0L : BattleTags.get(phantom, "ranged_streak", 0L) + 1);
        BattleTags.set(phantom, "mode", mode);
        return mode;
    }

    public static boolean fire(class_1593 phantom, int mode) {
        // Returns false and spends nothing in any of these cases: the mode is MACE, the level is
        // not a class_3218, the target is missing or fails method_5805, the stock is empty, or an
        // earlier shot is still pending.
        if (mode == MACE || !(phantom.method_73183() instanceof class_3218 level) || phantom.method_5968() == null || !phantom.method_5968().method_5805() || ammo(phantom, mode) <= 0 || pending(phantom)) return false;
        // The round is deducted before launching. A stock of 1 drops to 0, and choose then stops
        // offering this mode.
        BattleTags.set(phantom, mode == ORBITAL ? "orbital" : "drill", ammo(phantom, mode) - 1L);
        // The target position is read once, so the strike aims where the target stood at the
        // moment of firing.
        class_243 targetPos = phantom.method_5968().method_73189();
        if (mode == DRILL) { phantom.method_5673(class_1304.field_6171, new class_1799(UUItems.WEMMBU_BUNKER_BUSTER)); DrillCharge.fire(level, phantom, targetPos); }
        else { phantom.method_5673(class_1304.field_6171, new class_1799(UUItems.WEMMBU_ORBITAL_CANNON)); OrbitalStrike.fire(level, phantom, targetPos); }
        // The current tick plus 200 is stored here, and pending compares against it.
        BattleTags.set(phantom, "danger_until", level.method_75260() + CANNON_COOLDOWN_TICKS);
        MemeVoices.launched(phantom);
        return true;
    }

    public static boolean pending(class_1593 phantom) {
        if (!(phantom.method_73183() instanceof class_3218 level)) return false;
        long until = BattleTags.get(phantom, "danger_until", 0L);
        // A zero tag means no shot is outstanding, so no entity search is needed.
        if (until <= 0L) return false;
        if (level.method_75260() < until) return true;
        // Once the window has passed, the phantom stays pending while DrillCharge still waits or
        // while any live class_1541 within 160 of its box has this phantom as its method_6970.
        boolean bombs = DrillCharge.waiting(phantom) || !level.method_8390(class_1541.class, phantom.method_5829().method_1014(160), t -> t.method_5805() && t.method_6970() == phantom).isEmpty();
        // Clearing the tag lets later calls return early at the zero check.
        if (!bombs) BattleTags.set(phantom, "danger_until", 0L);
        return bombs;
    }

    public static void retreat(class_1593 phantom) {
        class_1309 target = phantom.method_5968();
        if (target == null) return;
        // This is the direction from the target to the phantom with the vertical part zeroed.
        class_243 away = phantom.method_73189().method_1020(target.method_73189()).method_18805(1, 0, 1);
        // When the phantom is almost directly above the target (squared length under 0.1), a fixed
        // +x direction avoids normalizing a near-zero vector.
        if (away.method_1027() < .1) away = new class_243(1, 0, 0);
        // The aim point is 40 blocks out from the target along that direction and 25 up, adjusted
        // by MobFlightCeiling.waypoint. A phantom due east of its target aims 40 east and 25 above
        // it.
        class_243 point = MobFlightCeiling.waypoint(phantom, target.method_73189().method_1019(away.method_1029().method_1021(40)).method_1031(0, 25, 0));
        GlideSteering.apply(phantom, point.method_1020(phantom.method_73189()).method_1029().method_1021(1.45));
        phantom.method_38785();
    }

    public static void tick(class_1593 phantom) {
        if (!(phantom.method_73183() instanceof class_3218 level) || !phantom.method_5805() || phantom.method_5987()) return;
        // Every eighth tick, and only while no shot is pending, the phantom hits the nearest
        // visible, damageable, living non-phantom within 2.3 blocks. Players flagged by
        // method_68878 or method_7325 are skipped.
        if (phantom.field_6012 % 8 == 0 && !pending(phantom)) {
            class_1309 enemy = level.method_8390(class_1309.class, phantom.method_5829().method_1014(2.3), e -> e != phantom && e.method_5805() && !(e instanceof class_1593) && !(e instanceof class_1657 p && (p.method_68878() || p.method_7325())) && BattleRules.canDamage(phantom, e) && phantom.method_6057(e)).stream().min(Comparator.comparingDouble(phantom::method_5858)).orElse(null);
            // field_6017 is raised to at least 3 only for this attack and restored right after, so
            // no other code sees the raised value.
            if (enemy != null) { double saved = phantom.field_6017; phantom.field_6017 = Math.max(3, phantom.field_6017); phantom.method_6121(level, enemy); phantom.field_6017 = saved; }
        }
        // Every fourth tick, a PhantomCargo phantom with room left scans item entities within 2 of
        // its box that hold either cargo item.
        if (phantom.field_6012 % 4 == 0 && phantom instanceof PhantomCargo cargo && cargo.uuCargo().length() < CARGO_LIMIT) for (class_1542 drop : level.method_8390(class_1542.class, phantom.method_5829().method_1014(2), e -> e.method_5805() && (e.method_6983().method_31574(class_1802.field_8803) || e.method_6983().method_31574(class_1802.field_8543)))) {
            // The take is clamped to the space left. With 60 characters stored and a drop of 10, 4
            // are taken, and the next drop gives a take of 0 and ends the loop.
            int take = Math.min(drop.method_6983().method_7947(), CARGO_LIMIT - cargo.uuCargo().length()); if (take <= 0) break;
            // Each taken item adds one letter: E for field_8803 and S for the other item. The
            // entity is removed only when its stack is empty, so partly taken drops stay in the
            // world.
            cargo.uuCargo(cargo.uuCargo() + (drop.method_6983().method_31574(class_1802.field_8803) ? "E" : "S").repeat(take)); Challenges.cargo(drop); drop.method_6983().method_7934(take); if (drop.method_6983().method_7960()) drop.method_31472();
        }
    }

    public static boolean idlePickup(class_1593 phantom) {
        // The phantom seeks cargo only when it has no target and still has room.
        if (phantom.method_5987() || phantom.method_5968() != null || !(phantom instanceof PhantomCargo cargo) || cargo.uuCargo().length() >= CARGO_LIMIT || !(phantom.method_73183() instanceof class_3218 level)) return false;
        class_1542 drop = level.method_8390(class_1542.class, phantom.method_5829().method_1014(20), e -> e.method_5805() && (e.method_6983().method_31574(class_1802.field_8803) || e.method_6983().method_31574(class_1802.field_8543))).stream().min(Comparator.comparingDouble(phantom::method_5858)).orElse(null); if (drop == null) return false;
        // It steers at 0.85 toward a point 0.3 above the nearest matching drop within 20, and
        // returns true only after steering.
        GlideSteering.apply(phantom, drop.method_73189().method_1031(0, .3, 0).method_1020(phantom.method_73189()).method_1029().method_1021(.85)); return true;
    }

    private PhantomArsenal() {}
}
