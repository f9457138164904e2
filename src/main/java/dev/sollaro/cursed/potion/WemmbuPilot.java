/*
 * Drives the player on each client tick through a flight-combat state machine, turning the synced
 * target data in WemmbuPotionClient into camera turns, the running, jump and forward flags, boosts
 * and control messages sent with WemmbuPotionClient.send. tick is the single entry point: it
 * clears the output flags, then checks in turn for an open screen, suspension, target picking,
 * crawling, water, healing and cannon before it advances the Phase held in phase. All state is
 * static and shared between tick, the phase helpers and the accessors that other client code reads
 * after each tick. Steering passes through look, which may reroute the aim via
 * WemmbuFlightNavigator, and then lookDirect, which caps the turn per call.
 */
package dev.sollaro.cursed.potion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2848;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;

@Environment(EnvType.CLIENT)
public final class WemmbuPilot {
    /** Where we are in the flight plan. */
    @Environment(EnvType.CLIENT)
    public enum Phase { IDLE, TAKEOFF, APPROACH, CLIMB, DIVE, SMASH, RECOVER, MELEE, RETREAT }

    /**
     * Public so other client code can read the current state; it changes only through enter, land
     * and the direct IDLE assignments in tick.
     */
    public static Phase phase = Phase.IDLE;
    /**
     * clock counts calls to tick and is the time base for every interval here; phaseAt is the
     * clock value at the last enter, so clock - phaseAt is the time spent in the current phase.
     */
    private static int clock, phaseAt;
    /**
     * -1 means no target has been set up yet; any difference from WemmbuPotionClient.target reruns
     * the attack setup in tick.
     */
    private static int lastTarget = -1;
    /** Horizontal direction away from the enemy, for climb-out and wall escapes. */
    private static class_243 away = new class_243(1, 0, 0);
    /**
     * running, jump and forward are per-tick outputs cleared at the top of tick; suspended lasts
     * across ticks until a LOCK press; liningUp is cleared each time CLIMB is entered.
     */
    private static boolean running, jump, suspended, wasHealing, liningUp, forward;
    private static boolean diveBoosted; // one boost per dive
    private static boolean wasCannon;
    /**
     * Starts at -100 so boost can fire on the first ticks after a reset, because clock minus -100
     * is already past the 32-tick gap.
     */
    private static int lastBoost = -100;
    /** Stuck detector: barely moving on the ground for 40 ticks = blocked. */
    private static int stuckAt, escapeUntil, lastPass;
    /**
     * Position at the last stuck check, compared with the current position 40 ticks later.
     */
    private static class_243 stuckPosition = class_243.field_1353;
    /**
     * These accessors report only what the most recent tick decided, since tick clears running,
     * jump and forward before deciding again.
     */
    public static boolean running() { return running; }
    public static boolean jump() { return jump; }
    public static boolean forward() { return forward; }

    /** Sprint only while moving forward through water. */
    public static boolean sprint() {
        var player = class_310.method_1551().field_1724;
        // Needs running and forward from this tick, so it is false whenever the pilot did nothing
        // this tick, and also false with no player.
        return running && forward && player != null && player.method_5799();
    }

    /**
     * away, liningUp, diveBoosted and phaseAt are not cleared here; each is assigned by enter,
     * retreat or the new-target setup in tick before it is read again.
     */
    public static void reset() {
        suspended = wasCannon = wasHealing = false;
        phase = Phase.IDLE; running = jump = false; lastTarget = -1;
        clock = 0; lastBoost = -100; lastPass = escapeUntil = stuckAt = 0;
        WemmbuWaterEscape.reset();
        stuckPosition = class_243.field_1353;
        WemmbuPilotCamera.reset();
        WemmbuGroundNavigator.reset();
        WemmbuFlightNavigator.reset();
        WemmbuLanding.reset();
    }

    public static void tick(class_310 mc) {
        // clock advances even on ticks that return early, so checks such as clock % 5 keep their
        // spacing.
        clock++;
        // Clearing the outputs first means every early return below leaves the player with no
        // movement input.
        running = jump = forward = false;
        if (mc.field_1724 == null || mc.field_1687 == null || WemmbuPotionClient.mode == 0
                || mc.field_1724.method_7325()) { phase = Phase.IDLE; return; }
        var player = mc.field_1724;
        // Returning here leaves phase as it was, so the plan continues once the screen closes,
        // while the cleared outputs stop movement meanwhile.
        if (mc.field_1755 != null) return; // UI open
        // Holding this key drops the target and suspends the pilot
        if (mc.field_1690.field_1832.method_1434()
                && (WemmbuPotionClient.mode == 2 || WemmbuPotionClient.target >= 0)) {
            // Sent only while there is something to drop, in mode 2 or with a target set; holding
            // the key repeats this on every tick.
            WemmbuPotionClient.send(WemmbuControl.CLEAR, -1);
            WemmbuPotionClient.target = -1;
            phase = Phase.IDLE;
            suspended = true;
            return;
        }
        // The lock key resumes the pilot
        while (WemmbuPotionClient.LOCK.method_1436()) {
            suspended = false;
            WemmbuPotionClient.send(WemmbuControl.RESUME, -1);
            // In target mode it also picks whatever the crosshair points at
            if (WemmbuPotionClient.mode == 1) {
                var pick = pointed(mc);
                if (pick != null) WemmbuPotionClient.send(WemmbuControl.SELECT, pick.method_5628());
            }
        }
        // While suspended no steering happens, but the key checks above still run each tick so the
        // pilot can be resumed.
        if (suspended || player.method_5765()) return;

        // Target mode: while diving, keep the target on whatever is under the crosshair
        if (WemmbuPotionClient.mode == 1 && player.method_6128()
                && player.method_18798().field_1351 < -0.1) {
            var pick = pointed(mc);
            // A different crosshair entity is selected at once; the same one is resent every 10
            // ticks.
            if (pick != null && (pick.method_5628() != WemmbuPotionClient.target || clock % 10 == 0))
                WemmbuPotionClient.send(WemmbuControl.SELECT, pick.method_5628());
        }
        // Only mode 2 runs the attack; mode 1 ends after the target picking above.
        if (WemmbuPotionClient.mode != 2) {
            phase = Phase.IDLE;
            return;
        }
        var leadEntity = mc.field_1687.method_8469(WemmbuPotionClient.target);
        // Dead or unloaded entities fall back to the synced target data
        var lead = leadEntity instanceof class_1309 living && living.method_5805() ? living : null;
        // Crawling in a tight spot: walk out of it first
        if (WemmbuGroundNavigator.crawling(player)) {
            running = true;
            // Entering MELEE means the attack branch later sees MELEE and moves to RECOVER once
            // crawling ends, and look skips flight steering meanwhile.
            if (phase != Phase.MELEE) enter(Phase.MELEE);
            class_243 step = WemmbuGroundNavigator.escape(player, clock);
            if (step != null) {
                lookDirect(mc, step.method_1031(0, player.method_5751(), 0), 15, 8);
                class_243 toStep = step.method_1020(player.method_73189()).method_18805(1, 0, 1).method_1029();
                // Forward only once the flat look direction and the flat direction to the step
                // have a dot product above 0.7, so the player turns before walking.
                forward = player.method_5720().method_18805(1, 0, 1).method_1029().method_1026(toStep) > 0.7;
            }
            return;
        }
        if (player.method_5799()) {
            running = true;
            jump = forward = true;
            // Swim out of the water and keep requesting takeoff
            if (clock % 5 == 0) WemmbuPotionClient.send(WemmbuControl.FLIGHT, -1);
            lookDirect(mc, WemmbuWaterEscape.aim(player, clock), 14, 12);
            // The guard keeps enter from resending SKIP and FLIGHT on every water tick.
            if (phase != Phase.TAKEOFF) enter(Phase.TAKEOFF);
            return;
        }
        if (!WemmbuPotionClient.retreating && !WemmbuPotionClient.healing) {
            if (wasHealing) { // healing is over — stop using the heal item
                wasHealing = false;
                // Only a use of field_8463 is stopped; setting IDLE makes the setup below run
                // again for the current target.
                if (player.method_6115() && player.method_6030().method_31574(class_1802.field_8463)) player.method_6021();
                phase = Phase.IDLE;
            }
            // Fly away from an active cannon
            if (WemmbuPotionClient.cannonState > 0) {
                running = true;
                wasCannon = true;
                // The cannon outranks the target; wasCannon makes the first tick after the cannon
                // ends go through RECOVER.
                retreat(mc, WemmbuPotionClient.cannonCenter);
                return;
            }
            if (wasCannon) { wasCannon = false; enter(Phase.RECOVER); }
            if (WemmbuPotionClient.target < 0) { land(mc); return; }
            // Prefer the loaded entity's live position and velocity over the synced values
            class_243 enemy = lead == null ? WemmbuPotionClient.targetPosition : WemmbuTargets.flightPoint(player, lead);
            class_243 vel = lead == null ? WemmbuPotionClient.targetVelocity : WemmbuTargets.velocity(player, lead);
            // flying turns on velocity leading for class_1510 targets in APPROACH, CLIMB and DIVE.
            boolean flying = lead instanceof class_1510;
            float targetHeight = lead == null ? WemmbuPotionClient.targetHeight : WemmbuTargets.flightHeight(player, lead);
            if (!WemmbuPotionClient.ready) {
                // Until ready is set the message is shown once per 100 ticks and running stays
                // false.
                if (clock % 100 == 0) player.method_7353(class_2561.method_43471("message.uu_cursed.wemmbu.gear"), true);
                phase = Phase.IDLE;
                return;
            }
            running = true;
            // Confined: chase and hit the enemy on foot
            if (WemmbuPotionClient.confined) {
                if (phase != Phase.MELEE) enter(Phase.MELEE);
                walk(mc, enemy, targetHeight);
                // MELEE goes out every other tick while walk closes the distance.
                if (clock % 2 == 0)
                    WemmbuPotionClient.send(WemmbuControl.MELEE, WemmbuPotionClient.target);
                return;
            }
            // Leaving confinement rebuilds flight through RECOVER.
            if (phase == Phase.MELEE) enter(Phase.RECOVER);
            // Setup for the first attacking tick and for each target change: the navigators and
            // the stuck and pass timers restart, and away becomes the flat direction from the
            // enemy, or the reverse of the flat look direction when the offset's method_1027 is
            // under 1.
            if (phase == Phase.IDLE || lastTarget != WemmbuPotionClient.target) {
                lastTarget = WemmbuPotionClient.target;
                lastPass = clock;
                WemmbuGroundNavigator.reset();
                WemmbuFlightNavigator.reset();
                stuckAt = clock; stuckPosition = player.method_73189(); escapeUntil = 0;
                class_243 d = player.method_73189().method_1020(enemy).method_18805(1, 0, 1);
                away = d.method_1027() < 1 ? new class_243(-player.method_5720().field_1352, 0, -player.method_5720().field_1350).method_1029()
                        : d.method_1029();
                // Example: not in method_6128 gives TAKEOFF; in it, a flat offset with
                // method_37267 of 50 gives APPROACH and 20 gives CLIMB.
                enter(!player.method_6128() ? Phase.TAKEOFF
                        : d.method_37267() > 36 ? Phase.APPROACH : Phase.CLIMB);
            }
            // Touching the ground mid-attack means starting over from a recovery
            if (player.method_24828() && phase != Phase.TAKEOFF && phase != Phase.RECOVER) enter(Phase.RECOVER);

            // Every 40 ticks: if we barely moved on the ground, spend 60 ticks walking away to get unstuck
            if (clock >= escapeUntil && clock - stuckAt >= 40) {
                // Example: at clock 200 with stuckAt 160, a grounded player whose offset from
                // stuckPosition has method_37267 under 1 gets escapeUntil 260, unless in SMASH.
                if (player.method_24828() && player.method_73189().method_1020(stuckPosition).method_37267() < 1
                        && phase != Phase.SMASH)
                    escapeUntil = clock + 60;
                stuckAt = clock; stuckPosition = player.method_73189();
            }
            // The walk-away needs field_5976 as well; without it the phase logic runs inside the
            // window, though look still skips flight steering until escapeUntil.
            if (clock < escapeUntil && player.method_24828() && player.field_5976) {
                walk(mc, player.method_73189().method_1019(away.method_1021(8)), targetHeight);
                if (clock % 5 == 0)
                    WemmbuPotionClient.send(WemmbuControl.FLIGHT, -1);
                return;
            }
            // Too long without a pass: climb out of a long approach, or dive when high enough
            if (player.method_6128() && phase != Phase.SMASH && phase != Phase.DIVE) {
                // sincePass counts ticks since the last dive or target setup; 140 with the player
                // more than 5 above forces DIVE, 100 while in APPROACH forces CLIMB.
                int sincePass = clock - lastPass;
                if (sincePass >= 140 && player.method_23318() - enemy.field_1351 > 5) enter(Phase.DIVE);
                else if (sincePass >= 100 && phase == Phase.APPROACH) enter(Phase.CLIMB);
            }
            // enter resets phaseAt, so this timeout can fire at most once per 101 ticks spent in
            // one phase.
            if (clock - phaseAt > 100)
                enter(player.method_6128() && player.method_23318() - enemy.field_1351 > 5 ? Phase.DIVE : Phase.RECOVER);
            if (clock % 5 == 0 && phase != Phase.SMASH)
                WemmbuPotionClient.send(WemmbuControl.FLIGHT, -1);
            if (phase == Phase.TAKEOFF || phase == Phase.RECOVER) {
                // Both phases aim 6 along away and 12 up; without field_8833 in the field_6174
                // slot the branch stops after aiming.
                lookDirect(mc, player.method_73189().method_1019(away.method_1021(6)).method_1031(0, 12, 0), 9, 9);
                if (!player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) return;
                // On the ground jump waits until method_36455 is below -20, which the upward aim
                // above brings about; in the air the start packet waits more than 3 ticks into the
                // phase.
                if (player.method_24828()) jump = player.method_36455() < -20;
                else if (!player.method_6128() && clock - phaseAt > 3 && player.method_23668())
                    player.field_3944.method_52787(new class_2848(player, class_2848.class_2849.field_12982));
                if (player.method_6128()) {
                    // Over 36 by method_37267 goes to APPROACH; closer, 16 or more above dives and
                    // less climbs; under 12 above also asks for a boost.
                    enter(player.method_73189().method_1020(enemy).method_37267() > 36 ? Phase.APPROACH
                            : player.method_23318() - enemy.field_1351 >= 16 ? Phase.DIVE : Phase.CLIMB);
                    if (player.method_23318() - enemy.field_1351 < 12) boost();
                }
                return;
            }
            // up and d, the height above the enemy point and its flat offset, drive every
            // threshold below.
            double up = player.method_23318() - enemy.field_1351;
            double d = player.method_73189().method_1020(enemy).method_18805(1, 0, 1).method_37267();
            if (phase == Phase.APPROACH) {
                // Head for a point above the enemy, leading a dragon
                look(mc, enemy.method_1019(vel.method_1021(flying ? 8 : 0)).method_1031(0, 10, 0), 8, 5);
                // At most one attempt per 40 ticks while low and far; boost adds its own 32-tick
                // limit.
                if (up < 12 && d > 40 && clock % 40 == 0) boost();
                // In range: dive if high enough, otherwise climb first
                if (d < 32) enter(up >= 16 ? Phase.DIVE : Phase.CLIMB);
                if (!player.method_6128()) enter(Phase.TAKEOFF);
            } else if (phase == Phase.CLIMB) {
                // Rise at a point out past the enemy, away from it
                class_243 above = enemy.method_1019(vel.method_1021(flying ? 6 : 0)).method_1019(away.method_1021(12)).method_1031(0, 17, 0);
                // Once set, liningUp stays true for the rest of this CLIMB, since only
                // enter(CLIMB) clears it.
                if (up >= 13) liningUp = true; // high enough: turn back toward the enemy
                // Example: 24 above dives at once; after 50 ticks in CLIMB, 8 above is enough.
                if (up >= 24 || (clock - phaseAt >= 50 && up >= 8)) { enter(Phase.DIVE); return; }
                class_243 aim = liningUp ? enemy.method_1019(vel.method_1021(3)).method_1031(0, 1, 0) : above;
                look(mc, aim, 8, 5);
                if (!liningUp && up < 14 && clock % 40 == 0) boost();
                // Dive only once the enemy is close to the crosshair
                if (liningUp && up >= 8 && d < 38
                        && player.method_5720().method_1026(
                        enemy.method_1031(0, 1, 0).method_1020(player.method_33571()).method_1029()) > 0.88)
                    enter(Phase.DIVE);
                else if (liningUp && up < 5) enter(Phase.RECOVER);
                if (!player.method_6128()) enter(Phase.TAKEOFF);
            } else if (phase == Phase.DIVE) {
                // Lead a dragon by the time to drop onto it, anything else by a fixed 3 ticks
                double leadBy = flying ? class_3532.method_15350(up / Math.max(0.7, -player.method_18798().field_1351), 3.0, 12.0) : 3;
                look(mc, enemy.method_1019(vel.method_1021(leadBy)).method_1031(0, Math.min(1, targetHeight * 0.5), 0), 8, 6);
                // Project where a drop from here lands and smash if it ends close to the target
                double ceiling = Math.max(0, up - 1.5);
                double drop = Math.max(0.1, -player.method_18798().field_1351);
                double tDrop = (Math.sqrt(drop * drop + 0.16 * ceiling) - drop) / 0.08;
                double fallen = (1 - Math.pow(0.91, tDrop)) / 0.09;
                class_243 landAt = player.method_73189().method_1019(player.method_18798().method_18805(1, 0, 1).method_1021(fallen));
                class_243 crownAt = enemy.method_1019(vel.method_18805(1, 0, 1).method_1021(tDrop));
                // carry measures how far the player's flat drift over the fall ends from the enemy
                // moved tDrop ticks along its flat velocity.
                double carry = landAt.method_1020(crownAt).method_37267();
                // SMASH only 3.5 to 20 above, with at least 1.5 ticks of fall left, falling faster
                // than 0.12 and a predicted gap under 2.6.
                if (up > 3.5 && up < 20 && tDrop >= 1.5 && player.method_18798().field_1351 < -0.12 && carry < 2.6) {
                    WemmbuPotionClient.send(WemmbuControl.SMASH, WemmbuPotionClient.target);
                    player.method_66281();
                    enter(Phase.SMASH);
                } else if (up < 3 || !player.method_6128()) enter(Phase.RECOVER);
                else if (!diveBoosted && up > 12 && d > 5 && player.method_36455() > 23
                        && player.method_18798().field_1351 < -0.15
                        && player.method_5720().method_1026(enemy.method_1031(0, targetHeight * 0.5, 0)
                        .method_1020(player.method_33571()).method_1029()) > 0.94)
                    if (boost()) diveBoosted = true;
            } else if (phase == Phase.SMASH) {
                // Turns up to 18 per call to keep the enemy's mid height in view.
                look(mc, enemy.method_1031(0, targetHeight * 0.5, 0), 18, 18);
                if (clock % 6 == 0)
                    WemmbuPotionClient.send(WemmbuControl.SMASH, WemmbuPotionClient.target);
                // Walk the fall toward where the enemy will be
                class_243 node = enemy.method_1019(vel.method_1021(2)).method_1020(player.method_73189()
                        .method_1019(player.method_18798().method_18805(1, 0, 1).method_1021(2)));
                node = node.method_18805(1, 0, 1);
                forward = node.method_1027() > 0.25 && player.method_5720().method_18805(1, 0, 1).method_1029()
                        .method_1026(node.method_1029()) > 0.6;
                // SMASH ends after 28 ticks, on the ground, when more than 2 below the enemy, or
                // on a rise faster than 0.25 after its first 3 ticks.
                if (clock - phaseAt >= 28 || player.method_24828() || up < -2
                        || (clock - phaseAt > 3 && player.method_18798().field_1351 > 0.25)) enter(Phase.RECOVER);
            }
            return;
        }
        running = true;
        // Reached only while retreating or healing; wasHealing lets the attack branch stop the
        // heal item once both flags clear.
        wasHealing = true;
        // Start using the heal item from the main hand
        if (WemmbuPotionClient.healing && !player.method_6115()
                && player.method_6047().method_31574(class_1802.field_8463))
            player.method_6019(class_1268.field_5808);
        // An active cannon takes precedence as the point to flee from.
        class_243 enemy = WemmbuPotionClient.cannonState > 0 ? WemmbuPotionClient.cannonCenter
                : lead == null ? WemmbuPotionClient.targetPosition : WemmbuTargets.flightPoint(player, lead);
        if (WemmbuPotionClient.target < 0) { land(mc); return; }
        retreat(mc, enemy);
    }

    /** Fly away from the enemy and gain height above it. */
    private static void retreat(class_310 mc, class_243 enemy) {
        var player = mc.field_1724;
        // The phase switch and navigator resets happen once on entry, not on every retreat tick.
        if (phase != Phase.RETREAT) { enter(Phase.RETREAT); WemmbuGroundNavigator.reset(); WemmbuFlightNavigator.reset(); }
        class_243 flat = player.method_73189().method_1020(enemy).method_18805(1, 0, 1);
        // Falls back to +x when the flat offset's method_1027 is under 1.
        away = flat.method_1027() < 1 ? new class_243(1, 0, 0) : flat.method_1029();
        // away turned a quarter turn in the flat plane, used to swing sideways when far.
        class_243 orbit = new class_243(-away.field_1350, 0, away.field_1352);
        // Close: head straight away; far: circle out to the side
        class_243 dest = flat.method_37267() < 32 ? player.method_73189().method_1019(away.method_1021(28))
                : enemy.method_1019(away.method_1021(40)).method_1019(orbit.method_1021(22));
        if (clock % 5 == 0)
            WemmbuPotionClient.send(WemmbuControl.FLIGHT, -1);
        // Confined on foot: walk to the safe point
        if (WemmbuPotionClient.confined && !player.method_6128()) {
            walk(mc, dest, 1.8f);
            return;
        }
        // Aim 16 to 24 blocks above the enemy
        double alt = enemy.field_1351 + 24;
        // Example with the enemy at 64: a player at 70 gives max(74, 80) = 80; at 82 gives 86; at
        // 90 gives 94, clamped to 88.
        alt = class_3532.method_15350(Math.max(player.method_23318() + 4, enemy.field_1351 + 16), enemy.field_1351 + 16, alt);
        // On the ground the aim is at least 12 above the player so method_36455 drops below -20
        // and the jump test can pass.
        if (player.method_24828())
            lookDirect(mc, new class_243(dest.field_1352, Math.max(player.method_23318() + 12, alt), dest.field_1350), 9, 9);
        else
            look(mc, new class_243(dest.field_1352, alt, dest.field_1350), 9, 7);
        if (player.method_24828()) { jump = player.method_36455() < -20; forward = true; }
        else if (!player.method_6128()
                && player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)
                && player.method_23668())
            player.field_3944.method_52787(new class_2848(player, class_2848.class_2849.field_12982));
        // boost keeps spacing only while close or under 12 above the enemy, and not while healing.
        if (player.method_6128() && !WemmbuPotionClient.healing && (flat.method_37267() < 32 || player.method_23318() < enemy.field_1351 + 12))
            boost();
    }

    /**
     * Each phase change goes through here so phaseAt, liningUp, diveBoosted and lastPass stay in
     * step; RECOVER and TAKEOFF send SKIP and FLIGHT on every entry, even from the same phase.
     */
    private static void enter(Phase p) {
        // Recovering or taking off starts from a clean slate
        if (p == Phase.RECOVER || p == Phase.TAKEOFF) {
            WemmbuPotionClient.send(WemmbuControl.SKIP, -1);
            WemmbuPotionClient.send(WemmbuControl.FLIGHT, -1);
            WemmbuFlightNavigator.reset();
        }
        phase = p; phaseAt = clock;
        if (p == Phase.CLIMB) liningUp = false;
        // A dive counts as a pass for the sincePass timeout in tick.
        if (p == Phase.DIVE) { diveBoosted = false; lastPass = clock; }
    }

    /** Bring the player down to the ground. */
    private static void land(class_310 mc) {
        var player = mc.field_1724;
        // land runs every tick while there is no target; wasActive marks the first such tick so
        // the navigators reset once.
        var wasActive = phase != Phase.IDLE;
        phase = Phase.IDLE; escapeUntil = 0;
        if (wasActive) { WemmbuLanding.reset(); WemmbuFlightNavigator.reset(); }
        // Grounded: running stays false, so the pilot releases control.
        if (player.method_24828()) { WemmbuLanding.reset(); return; }
        running = true;
        // Without field_8833 FLIGHT is asked for on the first tick and then every 5 ticks; with it
        // the start packet is sent while method_23668 holds.
        if (!player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) { // no elytra worn
            if (wasActive || clock % 5 == 0)
                WemmbuPotionClient.send(WemmbuControl.FLIGHT, -1);
        } else if (!player.method_6128() && player.method_23668())
            player.field_3944.method_52787(new class_2848(player, class_2848.class_2849.field_12982));
        // phase is already IDLE, so look passes this aim straight to lookDirect.
        look(mc, WemmbuLanding.aim(player, clock), 7, 6);
    }

    /** Returns whether a rocket was actually spent. */
    private static boolean boost() {
        // Example: a boost at clock 100 blocks further boosts until clock 132.
        if (clock - lastBoost < 32) return false;
        WemmbuPotionClient.send(WemmbuControl.BOOST, -1);
        lastBoost = clock;
        return true;
    }

    /** Walk toward the target on foot using the ground navigator. */
    private static void walk(class_310 mc, class_243 enemy, float height) {
        var player = mc.field_1724;
        double dist = player.method_73189().method_1020(enemy).method_37267();
        // In reach: close, level, and a clear line from the eyes to the target
        boolean inReach = dist <= 2.3 && Math.abs(player.method_23318() - enemy.field_1351) < 2
                && player.method_73183().method_17742(new class_3959(
                    player.method_33571(), enemy.method_1031(0, height * 0.5, 0),
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player)
                ).method_17783() == class_239.class_240.field_1333;
        // In reach no step is taken, so the aim goes to 0.55 of the height and forward stays false
        // while the player faces the target.
        class_243 step = inReach ? null : WemmbuGroundNavigator.next(player, enemy, clock);
        class_243 aim = step == null ? enemy.method_1031(0, height * 0.55, 0) : step.method_1031(0, 1.4, 0);
        look(mc, aim, 15, 8);
        class_243 toAim = aim.method_1020(player.method_33571()).method_18805(1, 0, 1).method_1029();
        forward = !inReach && step != null
                && player.method_5720().method_18805(1, 0, 1).method_1029().method_1026(toAim) > 0.8;
        // jump needs forward, which also means step is non-null here; it fires for a step more
        // than 0.4 above or when field_5976 holds.
        jump = forward && player.method_24828() && (step.field_1351 > player.method_23318() + 0.4 || player.field_5976);
    }

    /** Turn toward the point, routed through the flight navigator while flying. */
    private static void look(class_310 mc, class_243 at, float yaw, float pitch) {
        var player = mc.field_1724;
        // Flight steering applies outside IDLE, MELEE and SMASH, in DIVE only while more than 12
        // above the aim, and never before escapeUntil, so close dives and escapes aim straight.
        if (phase != Phase.IDLE && phase != Phase.MELEE && phase != Phase.SMASH
                && (phase != Phase.DIVE || player.method_23318() - at.field_1351 > 12) && clock >= escapeUntil) {
            at = WemmbuFlightNavigator.steer(player, at, clock);
        }
        lookDirect(mc, at, yaw, pitch);
    }

    /** Turn straight toward the point, limited per tick. */
    private static void lookDirect(class_310 mc, class_243 at, float yaw, float pitch) {
        var player = mc.field_1724;
        var d = at.method_1020(player.method_33571());
        // Example: a point along +z gives wantYaw 0 and one along -x gives 90; wantPitch is
        // negative for points above the eyes.
        float wantYaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        float wantPitch = (float) -Math.toDegrees(Math.atan2(d.field_1351, d.method_37267()));
        // The yaw error goes through method_15393 before method_15363 limits it to plus or minus
        // yaw; pitch is only limited. Example: an error of 30 with yaw 8 turns 8 this call.
        player.method_36456(player.method_36454() + class_3532.method_15363(class_3532.method_15393(wantYaw - player.method_36454()), -yaw, yaw));
        player.method_36457(player.method_36455() + class_3532.method_15363(wantPitch - player.method_36455(), -pitch, pitch));
        player.method_5847(player.method_36454());
    }

    /**
     * Returns the living entity whose WemmbuTargets.ray hit is nearest along a 64-long ray from
     * the eyes and nearer than the first block hit, or null when none is.
     */
    private static class_1309 pointed(class_310 mc) {
        var player = mc.field_1724;
        class_243 from = player.method_33571(), to = from.method_1019(player.method_5720().method_1021(64));
        var block = mc.field_1687.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));
        // range uses method_1025 units; with a field_1333 result it starts at 4096, the square of
        // the ray length.
        double range = block.method_17783() == class_239.class_240.field_1333 ? 4096 : from.method_1025(block.method_17784());
        class_1309 best = null;
        // Candidates come from the player's box stretched 64 along the look and grown by 16; each
        // closer hit narrows range, so later entities must beat it.
        for (var mob : mc.field_1687.method_8390(class_1309.class,
                player.method_5829().method_18804(player.method_5720().method_1021(64)).method_1014(16),
                // Living, targetable entities; creative and spectator players are skipped
                e -> e != player && e.method_5805() && WemmbuTargets.part(e).method_5863()
                && (!(e instanceof class_1657 other) || !other.method_68878() && !other.method_7325()))) {
            var hit = WemmbuTargets.ray(mob, from, to);
            if (hit.isPresent() && from.method_1025(hit.get()) < range) {
                range = from.method_1025(hit.get());
                best = mob;
            }
        }
        return best;
    }

    private WemmbuPilot() {}
}
