/*
 * For a drowned that DrownedGameplay.isJaden accepts, this goal runs a flight cycle during wet
 * weather. method_6269 records a home point, picks a waypoint and chooses ASCEND or CRUISE. Each
 * method_6268 tick then steers toward a waypoint or target at a cruise height taken from terrain
 * and the flight ceiling, or hands over to dive(). Lift comes only from riptide impulses spaced
 * BOOST_INTERVAL goal ticks apart. A dive always ends in recover(), which returns to ASCEND and
 * boosts again. method_6270 restores gravity and tags and starts a rest, and save/load carry the
 * rest and patrol countdowns as remaining ticks.
 */
package dev.sollaro.cursed.gameplay;

import java.util.EnumSet;

import net.minecraft.class_11187;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

public final class JadenFlightGoal extends class_1352 {
    /**
     * Heights are in blocks and the tick constants are in game ticks. FLIGHT_HEIGHT is added above
     * terrain or a floor in altitude(). HEIGHT_BAND is the tolerance around cruiseY that ends
     * ASCEND and stops further boosts.
     */
    public static final double FLIGHT_HEIGHT = 32.0;
    public static final double AIR_COMBAT_HEIGHT = 48.0;
    public static final double AIR_TARGET_CLEARANCE = 14.0;
    public static final double AIR_TARGET_RANGE = 112.0;
    public static final double HEIGHT_BAND = 6.0;
    public static final int BOOST_INTERVAL = 20;
    public static final int BOOST_DURATION = 12;
    public static final int REST_TICKS = 1200;
    public static final int PATROL_TICKS = 300;

    /**
     * GROUNDED means the goal is not running, and setting it mid-flight makes method_6266 fail.
     * ASCEND and CRUISE differ only in the lift boost() asks for, and DIVE hands every tick to
     * dive().
     */
    public enum Phase { GROUNDED, ASCEND, CRUISE, DIVE }

    private final class_1551 drowned;
    private Phase phase = Phase.GROUNDED;
    /**
     * home is the position when flight started; waypoints lie on a 24-block circle around it, and
     * the patrol floor is home's y minus FLIGHT_HEIGHT.
     */
    private class_243 home;
    private class_243 waypoint;
    private double cruiseY;
    private double diveStartY;
    private int ticks;
    private int blockedTicks;
    /**
     * ticks and nextBoostAt count goal ticks since method_6269, so the boost schedule restarts
     * with every flight.
     */
    private int nextBoostAt;
    /**
     * restartAt holds the tick-counter value before which method_6264 refuses to start; it is set
     * BOOST_INTERVAL after each stop.
     */
    private int restartAt;
    private class_1309 diveTarget;

    /**
     * Starting at REST_TICKS makes a new drowned wait that long before a targetless patrol, but a
     * valid target skips the rest.
     */
    private int restUntil = REST_TICKS;
    private int patrolUntil;
    /**
     * resumePatrolTicks holds patrol time restored by load(). While positive it lets the goal
     * start without a target or a finished rest, and method_6269 uses it in place of PATROL_TICKS.
     */
    private int resumePatrolTicks;
    private boolean originalNoGravity;
    /**
     * ghastStaged records whether the drowned has climbed 10 blocks above a class_11187 target's
     * top; until then it holds beside that target.
     */
    private boolean ghastStaged;

    public JadenFlightGoal(class_1551 drowned) {
        this.drowned = drowned;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406,
                class_1352.class_4134.field_18407));
    }

    public Phase phase() { return phase; }
    public int restRemaining() { return Math.max(0, restUntil - drowned.field_6012); }
    public int patrolRemaining() { return Math.max(0, patrolUntil - drowned.field_6012); }

    /**
     * While grounded, patrolUntil is stale, so resumePatrolTicks is written instead. In flight the
     * remaining patrol is stored, so the next load lets the drowned take off again for that long.
     */
    public void save(class_11372 output) {
        output.method_71465("uu_cursed_jaden_rest", restRemaining());
        output.method_71465("uu_cursed_jaden_patrol",
                phase == Phase.GROUNDED ? resumePatrolTicks : patrolRemaining());
    }

    public void load(class_11368 input) {
        // Stored counts are converted back to absolute tick-counter values and clamped to
        // 0..REST_TICKS and 0..PATROL_TICKS. A missing rest value means a full rest, and a missing
        // patrol value means none.
        restUntil = drowned.field_6012 + class_3532.method_15340(
                input.method_71424("uu_cursed_jaden_rest", REST_TICKS), 0, REST_TICKS);
        resumePatrolTicks = class_3532.method_15340(
                input.method_71424("uu_cursed_jaden_patrol", 0), 0, PATROL_TICKS);
    }

    /**
     * All three rain checks must pass: the level-wide one, the drowned's own one, and the one at
     * its block position.
     */
    private boolean wetWeather() {
        return drowned.method_73183().method_8419()
                && drowned.method_5721()
                && drowned.method_73183().method_22348(drowned.method_24515());
    }

    @Override
    public boolean method_6264() {
        // The first checks are gates; the last group gives the reasons to fly: a valid target, a
        // resumed patrol, or a finished rest.
        return drowned.field_6012 >= restartAt
                && DrownedGameplay.isJaden(drowned)
                && drowned.method_5805()
                && !drowned.method_5987()
                && wetWeather()
                && (target() != null
                || resumePatrolTicks > 0
                || drowned.field_6012 >= restUntil);
    }

    @Override
    public boolean method_6266() {
        // Each tick with a valid target pushes the patrol end PATROL_TICKS ahead. Flight therefore
        // lasts while a target stays and ends PATROL_TICKS after it is lost.
        if (target() != null) patrolUntil = drowned.field_6012 + PATROL_TICKS;
        return phase != Phase.GROUNDED
                && DrownedGameplay.isJaden(drowned)
                && drowned.method_5805()
                && wetWeather()
                && drowned.field_6012 < patrolUntil;
    }

    @Override
    public boolean method_38846() { return true; }

    @Override
    public void method_6269() {
        originalNoGravity = drowned.method_5740();
        if (originalNoGravity) {
            drowned.method_5780("uu_cursed.jaden_original_no_gravity");
        }
        drowned.method_5780("uu_cursed.jaden_flying");
        drowned.method_5848();
        // Gravity stays on in flight, so height comes only from repeated impulses; method_6270
        // puts the saved setting back.
        drowned.method_5875(false);
        drowned.method_5942().method_6340();
        drowned.method_19540(false);

        home = drowned.method_73189();
        // A resumed patrol length is used once and then cleared, so a later start gets the full
        // PATROL_TICKS.
        patrolUntil = drowned.field_6012
                + (resumePatrolTicks > 0 ? resumePatrolTicks : PATROL_TICKS);
        resumePatrolTicks = 0;
        ticks = 0;
        blockedTicks = 0;
        nextBoostAt = 0;
        ghastStaged = false;
        chooseWaypoint();
        // Because altitude() adds FLIGHT_HEIGHT to max(surface, home y − 32), cruise is never
        // below home height. Example: home y 64 and surface 63 give 63 + 32 = 95.
        cruiseY = altitude(home.field_1352, home.field_1350, home.field_1351 - FLIGHT_HEIGHT);
        // Example: at y 64 with cruiseY 95, 64 < 89, so flight begins in ASCEND.
        phase = drowned.method_23318() < cruiseY - HEIGHT_BAND
                ? Phase.ASCEND : Phase.CRUISE;
    }

    @Override
    public void method_6270() {
        ((JadenDrownedAccess) drowned).uuCursedRiptide(0);
        drowned.method_5875(originalNoGravity);
        drowned.method_5738("uu_cursed.jaden_flying");
        drowned.method_5738("uu_cursed.jaden_original_no_gravity");
        drowned.method_38785();
        drowned.method_36457(0.0F);
        drowned.method_19540(false);

        // restartAt delays a targeted restart by BOOST_INTERVAL, and restUntil delays a targetless
        // one by REST_TICKS; leftover patrol is dropped so it is never reused.
        phase = Phase.GROUNDED;
        diveTarget = null;
        restartAt = drowned.field_6012 + BOOST_INTERVAL;
        restUntil = drowned.field_6012 + REST_TICKS;
        resumePatrolTicks = 0;
    }

    /**
     * Height is FLIGHT_HEIGHT above the higher of the heightmap surface at (x, z) and floor, kept
     * 8 blocks under the ceiling. Example: surface 70, floor 40, ceiling 300 gives min(292, 102) =
     * 102.
     */
    private double altitude(double x, double z, double floor) {
        int surface = drowned.method_73183().method_8624(class_2902.class_2903.field_13203,
                class_3532.method_15357(x), class_3532.method_15357(z));
        double ceiling = MobFlightCeiling.maximum(drowned);
        return Math.min(ceiling - 8.0, Math.max(surface, floor) + FLIGHT_HEIGHT);
    }

    /**
     * Returns the attack target only if it is alive, in the same level, not a player passing
     * method_68878 or method_7325, and in range. Airborne types get a fixed 112-block range;
     * others use the attribute value. Range is compared squared.
     */
    private class_1309 target() {
        class_1309 target = drowned.method_5968();
        if (target == null || !target.method_5805() || target.method_73183() != drowned.method_73183()) return null;
        if (target instanceof class_1657 player && (player.method_68878() || player.method_7325())) return null;
        double range = airborne(target) ? AIR_TARGET_RANGE : drowned.method_45325(class_5134.field_23717);
        if (drowned.method_5858(target) > range * range) return null;
        return target;
    }

    /**
     * The three types listed count as flying: they get a longer range, a cruise height above them,
     * a lower dive clearance and lead aiming in dive().
     */
    private static boolean airborne(class_1309 target) {
        return target instanceof class_1593 || target instanceof class_1528 || target instanceof class_11187;
    }

    @Override
    public void method_6268() {
        ticks++;
        drowned.method_5942().method_6340();
        drowned.method_6125(0.0F);

        // While diving, steering, boosting and blocked-detection are all skipped.
        if (phase == Phase.DIVE) {
            dive();
            return;
        }
        drowned.method_38785();

        class_1309 target = target();
        if (target != null) {
            // Against a ground target the floor is the target's y, so cruise sits 32 above the
            // higher of terrain and target. For a flying target the floor is the level bottom, and
            // the next block replaces the value.
            cruiseY = altitude(target.method_23317(), target.method_23321(),
                    airborne(target) ? drowned.method_73183().method_31607() : target.method_23318());
            if (airborne(target)) {
                double terrain = drowned.method_73183().method_8624(
                        class_2902.class_2903.field_13203,
                        target.method_31477(), target.method_31479());
                // Example: terrain 64, target at y 100 with height 4 gives max(64 + 48, 104 + 14)
                // = 118, unless the ceiling cap is lower.
                cruiseY = Math.min(MobFlightCeiling.maximum(drowned) - 8.0, Math.max(
                        terrain + AIR_COMBAT_HEIGHT,
                        target.method_23318() + target.method_17682() + AIR_TARGET_CLEARANCE));
            }
        }
        // ASCEND turns into CRUISE once within HEIGHT_BAND of cruiseY; only recover() sets ASCEND
        // again.
        if (phase == Phase.ASCEND && drowned.method_23318() >= cruiseY - HEIGHT_BAND) {
            phase = Phase.CRUISE;
        }

        class_243 destination;
        if (target != null) {
            destination = new class_243(target.method_23317(), cruiseY, target.method_23321());
            // Staging latches once the drowned is 10 blocks above the target's top, and stays set
            // until recover() clears it.
            if (target instanceof class_11187 && !ghastStaged) {
                ghastStaged = drowned.method_23318()
                        >= target.method_23318() + target.method_17682() + 10.0;
            }
            if (target instanceof class_11187 && !ghastStaged) {
                // Hold off to the side until high enough above the target
                class_243 side = drowned.method_73189().method_1020(target.method_73189())
                        .method_18805(1.0, 0.0, 1.0);
                // When the drowned is almost straight above, the horizontal offset is too short to
                // normalize, so +x is used.
                if (side.method_37268() < 0.01) side = new class_243(1.0, 0.0, 0.0);
                // The holding point is the two half-widths plus 1.5 blocks out from the target's
                // centre, on the drowned's side.
                class_243 position = target.method_73189().method_1019(side.method_1029().method_1021(
                        target.method_17681() / 2.0F
                                + drowned.method_17681() / 2.0F + 1.5));
                destination = new class_243(position.field_1352, cruiseY, position.field_1350);
            }
        } else {
            // Without a target, the waypoint is re-rolled every 100 goal ticks, or once it is
            // within 2 blocks horizontally (4 squared).
            if (ticks % 100 == 0
                    || drowned.method_73189().method_1020(waypoint).method_37268() < 4.0) {
                chooseWaypoint();
            }
            cruiseY = altitude(waypoint.field_1352, waypoint.field_1350, home.field_1351 - FLIGHT_HEIGHT);
            destination = new class_243(waypoint.field_1352, cruiseY, waypoint.field_1350);
        }

        class_243 toward = destination.method_1020(drowned.method_73189());
        // A dive starts within 2 blocks horizontally of the target, with line of sight, from at
        // least 26 blocks above a ground target or 10 above a flying one.
        if (target != null
                && drowned.method_73189().method_1020(target.method_73189()).method_37267() < 2.0
                && drowned.method_23318() - target.method_23318()
                >= (airborne(target) ? AIR_TARGET_CLEARANCE - 4.0 : 26.0)
                && drowned.method_6057(target)) {
            diveTarget = target;
            diveStartY = drowned.method_23318();
            phase = Phase.DIVE;
            // A mace holder drops at a steady −0.65 with riptide off; otherwise a −1.2 riptide
            // impulse drives the dive.
            if (DrownedGameplay.hasMace(drowned)) {
                ((JadenDrownedAccess) drowned).uuCursedRiptide(0);
                drowned.method_18799(new class_243(0.0, -0.65, 0.0));
            } else {
                riptide(new class_243(0.0, -1.2, 0.0));
            }
            drowned.method_19540(true);
            // The first dive step runs in the same tick, so the return skips boosting and facing.
            dive();
            return;
        }
        // Boosts stop about a block short of the band top. Example: with cruiseY 100 they fire
        // only below y 105.
        if (ticks >= nextBoostAt && drowned.method_23318() < cruiseY + HEIGHT_BAND - 1.0) {
            boost(toward);
        }
        face(drowned.method_18798());

        // Twenty consecutive ticks with field_5976 set ground the drowned, and method_6266 then
        // ends the goal.
        blockedTicks = drowned.field_5976 ? blockedTicks + 1 : 0;
        if (blockedTicks >= 20) phase = Phase.GROUNDED;
    }

    private void chooseWaypoint() {
        double angle = drowned.method_59922().method_43058() * Math.PI * 2.0;
        // Waypoints keep home's y; only their x and z vary, at a uniform random angle.
        waypoint = home.method_1031(Math.cos(angle) * 24.0, 0.0, Math.sin(angle) * 24.0);
    }

    private void boost(class_243 toward) {
        // Horizontal speed is 10% of the horizontal distance, capped at 2.3. Example: 15 blocks
        // away gives 1.5; 23 or more gives 2.3.
        double horizontal = toward.method_37267();
        double speed = Math.min(2.3, horizontal * 0.10);
        double desired;
        double blocks;
        if (phase == Phase.ASCEND) {
            // Lift is sqrt(0.176 × blocks) to a point 4 above the band bottom, clamped 1.4..2.5.
            // Example: cruiseY 100 at y 64 gives blocks 34 and sqrt(5.98) ≈ 2.45.
            blocks = cruiseY - HEIGHT_BAND + 4.0 - drowned.method_23318();
            desired = class_3532.method_15350(Math.sqrt(Math.max(0.0, 0.176 * blocks)), 1.4, 2.5);
        } else {
            // Cruise lift is 1.4 + 0.045 per block to 1 above the band bottom, clamped 0.85..1.8.
            // Example: cruiseY 100 at y 95 gives 1.4, and at y 104 gives 0.995.
            blocks = cruiseY - HEIGHT_BAND + 1.0 - drowned.method_23318();
            desired = class_3532.method_15350(1.4 + blocks * 0.045, 0.85, 1.8);
        }
        double headroom = MobFlightCeiling.maximum(drowned) - 2.0 - drowned.method_23318();
        // Lift is capped at sqrt(0.16 × headroom), where headroom is measured to 2 below the
        // ceiling. Example: 4 blocks of headroom allow 0.8, and none allows 0.
        desired = Math.min(desired, Math.sqrt(0.16 * Math.max(0.0, headroom)));
        class_243 impulse = new class_243(horizontal < 0.01 ? 0.0 : toward.field_1352 / horizontal * speed,
                desired, horizontal < 0.01 ? 0.0 : toward.field_1350 / horizontal * speed);
        // If the box moved by the full impulse fails the method_8587 check, a vertical-only
        // impulse is tried. If that also fails, the drowned is grounded and the goal stops.
        if (!drowned.method_73183().method_8587(drowned, drowned.method_5829().method_18804(impulse))) {
            impulse = new class_243(0.0, desired, 0.0);
            if (!drowned.method_73183().method_8587(drowned, drowned.method_5829().method_18804(impulse))) {
                phase = Phase.GROUNDED;
                return;
            }
        }
        riptide(impulse);
    }

    private void riptide(class_243 impulse) {
        // nextBoostAt only advances when the impulse is applied, so a skipped call is retried on
        // the next tick.
        if (!DrownedGameplay.isJaden(drowned) || !wetWeather()) return;
        ((JadenDrownedAccess) drowned).uuCursedRiptide(BOOST_DURATION);
        nextBoostAt = ticks + BOOST_INTERVAL;
        drowned.method_18799(impulse);
        drowned.field_64356 = true;
        drowned.method_5783(class_3417.field_14717.comp_349(), 0.8F, 1.0F);
    }

    private void face(class_243 velocity) {
        double horizontal = velocity.method_37267();
        if (horizontal > 0.01) {
            // Yaw comes from atan2(z, x) − 90 and is only updated above 0.01 horizontal speed, so
            // hovering keeps the last heading. Pitch is the climb angle; straight down gives 90.
            float yaw = (float) (Math.toDegrees(Math.atan2(velocity.field_1350, velocity.field_1352)) - 90.0);
            drowned.method_36456(yaw);
            drowned.method_5636(yaw);
            drowned.method_5847(yaw);
        }
        drowned.method_36457((float) -Math.toDegrees(Math.atan2(velocity.field_1351, horizontal)));
    }

    private void dive() {
        // Any change or loss of the tracked target aborts the dive into recover().
        if (!DrownedGameplay.isJaden(drowned)
                || diveTarget == null
                || target() != diveTarget) {
            recover();
            return;
        }
        double descent = Math.max(0.0, diveStartY - drowned.method_23318());
        // field_6017 is set to the distance dropped since diveStartY, so it grows through the
        // dive.
        drowned.field_6017 = descent;
        class_243 aim = diveTarget.method_73189();
        boolean flyingTarget = airborne(diveTarget);
        if (flyingTarget) {
            // Lead a flying target by its velocity over the estimated time to reach it
            double lead = class_3532.method_15350((drowned.method_23318() - aim.field_1351)
                    / Math.max(0.5, -drowned.method_18798().field_1351), 0.0, 6.0);
            aim = aim.method_1019(diveTarget.method_18798().method_1021(lead));
        }
        class_243 toward = aim.method_1020(drowned.method_73189());
        // Horizontal steering is a quarter of the offset, capped per axis at 1.25 for flying
        // targets and 0.45 otherwise; vertical speed is kept.
        double cap = flyingTarget ? 1.25 : 0.45;
        class_243 velocity = new class_243(class_3532.method_15350(toward.field_1352 * 0.25, -cap, cap),
                drowned.method_18798().field_1351,
                class_3532.method_15350(toward.field_1350 * 0.25, -cap, cap));
        face(velocity);

        // A hit needs more than 1.5 blocks dropped and the next-step box, grown by 0.2, touching
        // the target's box; one hit then ends the dive.
        if (descent > 1.5
                && drowned.method_5829().method_18804(velocity).method_1014(0.2)
                .method_994(diveTarget.method_5829())) {
            if (DrownedGameplay.hasMace(drowned)) {
                smash(diveTarget);
            } else if (drowned.method_73183() instanceof class_3218 level) {
                drowned.method_6121(level, diveTarget);
                drowned.method_6104(class_1268.field_5808);
            }
            recover();
            return;
        }
        // Landing, falling more than a block below the target, or dropping over 40 blocks ends the
        // dive without a hit.
        if (drowned.method_24828() || drowned.method_23318() < diveTarget.method_23318() - 1.0
                || descent > 40.0) {
            recover();
            return;
        }
        // Velocity is applied only if the next position is free; otherwise the dive ends.
        if (drowned.method_73183().method_8587(drowned,
                drowned.method_5829().method_997(velocity))) {
            drowned.method_18799(velocity);
            drowned.field_64356 = true;
        } else {
            recover();
        }
    }

    private void smash(class_1309 target) {
        MobMaceAttack.hit(drowned, target, class_1268.field_5810);
    }

    /**
     * ASCEND is set before boost() runs, so the follow-up impulse uses ASCEND lift. It is aimed at
     * the current target or the waypoint and ignores nextBoostAt.
     */
    private void recover() {
        phase = Phase.ASCEND;
        ghastStaged = false;
        ((JadenDrownedAccess) drowned).uuCursedRiptide(0);
        drowned.method_38785();
        drowned.method_19540(false);
        diveTarget = null;

        class_1309 target = target();
        class_243 toward = (target == null ? waypoint : target.method_73189())
                .method_1020(drowned.method_73189());
        if (!DrownedGameplay.isJaden(drowned) || !wetWeather()) return;
        boost(toward);
    }
}
