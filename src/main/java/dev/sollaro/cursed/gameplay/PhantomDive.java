package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.battle.GlideSteering;
import dev.sollaro.cursed.battle.PhantomArsenal;
import dev.sollaro.cursed.sound.MemeVoices;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_11187;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

/**
 * Drives the Phantom's mace dive.
 * <p>
 * The Phantom circles to a launch point above its target, then descends along a
 * curved path with growing speed. Contact is tested along the swept path, and
 * afterwards the Phantom pulls away for a short exit.
 */
public final class PhantomDive {
    /** Horizontal distance of the launch point from the target. */
    public static final double LAUNCH_DISTANCE = 16.0D;
    /**
     * Height of the launch point above the target. begin accepts a start within 2 blocks of it,
     * from 12 to 16 up.
     */
    public static final double LAUNCH_HEIGHT = 14.0D;
    public static final double CURVE_SAG = 1.75D;
    /** Initial dive speed, top speed and per-tick acceleration. */
    public static final double START_SPEED = 0.80D;
    public static final double TOP_SPEED = 2.60D;
    /**
     * Descent speed after t ticks is min(TOP_SPEED, 0.80 + 0.11 t). It reaches 2.60 on tick 17.
     */
    public static final double ACCELERATION = 0.11D;
    /** How long the exit keeps control after contact, while the Phantom slows and climbs away. */
    private static final int EXIT_TICKS = 12;

    public enum Phase { APPROACH, DIVE, BOMBARD, EXIT }

    /**
     * Weak keys, so a Phantom that is no longer referenced drops its dive state even if end is
     * never called.
     */
    private static final Map<class_1593, Dive> DIVES = new WeakHashMap<>();

    private static final class Dive {
        final class_243 away;
        final boolean airborneTarget;
        Phase phase = Phase.APPROACH;
        double highestY;
        class_243 heading = class_243.field_1353;
        class_243 lastContactPosition;
        class_243 launch;
        class_243 destination;
        double exitSpeed;
        boolean inbound;
        boolean blocked;
        int startedAt;
        int exitAt;

        /**
         * away is a unit horizontal vector from the target to the Phantom. Within 1 block
         * horizontally it falls back to the reverse of the current motion, and below 0.1 blocks
         * per tick of motion to the yaw direction.
         */
        Dive(class_1593 phantom) {
            this.airborneTarget = phantom.method_5968() instanceof class_1551
                    || phantom.method_5968() instanceof class_1528
                    || phantom.method_5968() instanceof class_11187
                    || phantom.method_5968() != null && FlameImmortality.isFlame(phantom.method_5968());
            class_243 offset = phantom.method_5968() == null ? class_243.field_1353
                    : phantom.method_73189().method_1020(phantom.method_5968().method_73189());
            class_243 flat = new class_243(offset.field_1352, 0.0D, offset.field_1350);
            if (flat.method_37268() < 1.0D) {
                class_243 motion = phantom.method_18798();
                flat = new class_243(-motion.field_1352, 0.0D, -motion.field_1350);
                if (flat.method_37268() < 0.01D)
                    flat = new class_243(-Math.sin(Math.toRadians(phantom.method_36454())), 0.0D,
                            Math.cos(Math.toRadians(phantom.method_36454())));
            }
            this.away = flat.method_1029();
            // A Phantom already 20 blocks out and 14 blocks up skips the side swing and heads
            // straight for the launch point.
            this.inbound = offset.method_37267() >= 20.0D && offset.field_1351 >= 14.0D;
            this.startedAt = phantom.field_6012;
        }
    }

    private PhantomDive() {
    }

    /**
     * A pending arsenal shot, or one fired now, puts the dive into BOMBARD. Otherwise the descent
     * starts at once only near the launch point (14 to 18 blocks out, 12 to 16 up) or within
     * airborne range; anywhere else the dive stays in APPROACH.
     */
    public static void begin(class_1593 phantom) {
        Dive dive = new Dive(phantom);
        DIVES.put(phantom, dive);
        phantom.method_38785();
        if (PhantomArsenal.pending(phantom)) {
            dive.phase = Phase.BOMBARD;
            return;
        }
        int mode = PhantomArsenal.choose(phantom);
        if (PhantomArsenal.fire(phantom, mode)) {
            dive.phase = Phase.BOMBARD;
        } else if (phantom.method_5968() != null) {
            class_243 offset = phantom.method_73189().method_1020(phantom.method_5968().method_73189());
            if (airborneLaunch(phantom, offset)
                    || offset.method_37267() >= 14.0D && offset.method_37267() <= 18.0D
                    && offset.field_1351 >= LAUNCH_HEIGHT - 2.0D && offset.field_1351 <= LAUNCH_HEIGHT + 2.0D)
                startDescent(phantom, dive);
        }
    }

    public static void end(class_1593 phantom) {
        DIVES.remove(phantom);
        phantom.method_38785();
    }

    /** Leaves targeted control without discarding the live exit of a finished mace dive. */
    public static void stop(class_1593 phantom) {
        if (phase(phantom) != Phase.EXIT)
            end(phantom);
    }

    public static boolean active(class_1593 phantom) {
        return DIVES.containsKey(phantom);
    }

    public static Phase phase(class_1593 phantom) {
        Dive dive = DIVES.get(phantom);
        return dive == null ? null : dive.phase;
    }

    public static boolean preparing(class_1593 phantom) {
        Dive dive = DIVES.get(phantom);
        // True in APPROACH, BOMBARD and EXIT, as long as the dive is not blocked.
        return dive != null && dive.phase != Phase.DIVE && !dive.blocked;
    }

    public static boolean blocked(class_1593 phantom) {
        Dive dive = DIVES.get(phantom);
        return dive != null && dive.blocked;
    }

    /**
     * During the descent, sets the fall distance to the drop from the highest
     * point reached; in every other phase keeps it reset.
     */
    public static void updateFall(class_1593 phantom) {
        Dive dive = DIVES.get(phantom);
        if (dive == null)
            return;
        if (dive.phase != Phase.DIVE) {
            phantom.method_38785();
            return;
        }
        dive.highestY = Math.max(dive.highestY, phantom.method_23318());
        // For example, a highest point of 90 and a current height of 78 give a fall distance of
        // 12. Climbing raises highestY, so the value is never negative.
        phantom.field_6017 = Math.max(0.0D, dive.highestY - phantom.method_23318());
    }

    /**
     * Flying and flame targets may start the dive from a wider range of
     * positions above them.
     */
    private static boolean airborneLaunch(class_1593 phantom, class_243 offset) {
        // Accepted range is up to 32 blocks out horizontally and 6 to 64 blocks above the target.
        return (phantom.method_5968() instanceof class_1551 || phantom.method_5968() instanceof class_1528
                || phantom.method_5968() instanceof class_11187
                || phantom.method_5968() != null && FlameImmortality.isFlame(phantom.method_5968()))
                && offset.method_37267() <= 32.0D && offset.field_1351 >= 6.0D
                && offset.field_1351 <= 64.0D;
    }

    /**
     * Fixes the launch and destination of the curve. highestY and startedAt restart here, so the
     * fall distance and the 55-tick limit count from this point.
     */
    private static void startDescent(class_1593 phantom, Dive dive) {
        dive.phase = Phase.DIVE;
        dive.highestY = phantom.method_23318();
        dive.startedAt = phantom.field_6012;
        dive.heading = aim(phantom).method_1020(phantom.method_73189()).method_1029();
        dive.launch = phantom.method_73189();
        dive.destination = aim(phantom);
        dive.lastContactPosition = phantom.method_73189();
        phantom.method_38785();
        MemeVoices.maceDive(phantom);
    }

    /**
     * Mid-height of the target, led by four ticks of its horizontal motion; a speed of 0.25 gives
     * a 1-block lead. For class_1551 targets, vertical speed times 3, clamped to -4..6, is added.
     */
    private static class_243 aim(class_1593 phantom) {
        class_1309 target = phantom.method_5968();
        return target.method_73189().method_1031(0.0D, target.method_17682() * 0.5D, 0.0D)
                .method_1019(target.method_18798().method_18805(4.0D, 0.0D, 4.0D))
                .method_1031(0.0D, target instanceof class_1551 drowned
                        ? class_3532.method_15350(drowned.method_18798().field_1351 * 3.0D, -4.0D, 6.0D) : 0.0D, 0.0D);
    }

    /** Tests contact with the body box stretched back over the distance travelled since the last check. */
    public static boolean sweptContact(class_1593 phantom, class_238 body, class_238 target) {
        Dive dive = DIVES.get(phantom);
        if (dive == null || dive.lastContactPosition == null)
            return body.method_994(target);
        // travelled points back to the previous check position, so the stretched box covers the
        // whole path. Each call consumes only the distance moved since the last call.
        class_243 travelled = dive.lastContactPosition.method_1020(phantom.method_73189());
        dive.lastContactPosition = phantom.method_73189();
        return body.method_18804(travelled).method_994(target);
    }

    /**
     * Switches the dive into its exit: the Phantom carries on horizontally along
     * the incoming direction and climbs away.
     */
    public static void onContact(class_1593 phantom, class_243 incoming) {
        Dive dive = DIVES.get(phantom);
        if (dive == null)
            return;
        class_243 flat = new class_243(incoming.field_1352, 0.0D, incoming.field_1350);
        // With under 0.1 blocks per tick of horizontal motion, the heading falls back to the
        // reverse of away.
        dive.heading = flat.method_37268() > 0.01D ? flat.method_1029() : dive.away.method_1021(-1.0D);
        dive.phase = Phase.EXIT;
        /* The exit starts at the impact speed, clamped to a usable range. */
        dive.exitSpeed = class_3532.method_15350(incoming.method_37267(), 1.10D, TOP_SPEED);
        dive.exitAt = phantom.field_6012;
        phantom.method_38785();
        // The first exit step adds 0.15 upward.
        applyMotion(phantom, dive, dive.heading.method_1021(dive.exitSpeed).method_1031(0.0D, 0.15D, 0.0D));
    }

    /**
     * Steps the active dive by one tick. Returns false when no dive controls
     * the Phantom's movement.
     */
    public static boolean move(class_1593 phantom) {
        Dive dive = DIVES.get(phantom);
        if (dive == null)
            return false;
        if (PhantomArsenal.pending(phantom)) {
            dive.phase = Phase.BOMBARD;
            PhantomArsenal.retreat(phantom);
            return true;
        }
        // With nothing pending, the rod is refreshed and the dive restarts in APPROACH. It gets a
        // fresh timer and takes the side swing again.
        if (dive.phase == Phase.BOMBARD) {
            if (PhantomArsenal.pending(phantom)) {
                PhantomArsenal.retreat(phantom);
            } else {
                PhantomArsenal.refreshRod(phantom);
                dive.phase = Phase.APPROACH;
                dive.startedAt = phantom.field_6012;
                dive.inbound = false;
            }
            return true;
        }
        if (dive.phase == Phase.EXIT) {
            // For example, an exitSpeed of 2.0 at elapsed 5 gives 2.0 * 0.98^5 ≈ 1.81 and a climb
            // of 0.35. Speed never drops below 1.0, and the exit ends after 12 ticks.
            int elapsed = phantom.field_6012 - dive.exitAt;
            if (elapsed >= EXIT_TICKS) {
                end(phantom);
                return false;
            }
            /* Slow down over the exit and climb a little more each tick. */
            applyMotion(phantom, dive, dive.heading
                    .method_1021(Math.max(1.0D, dive.exitSpeed * Math.pow(0.98D, elapsed)))
                    .method_1031(0.0D, 0.15D + 0.04D * elapsed, 0.0D));
            return true;
        }
        class_1309 target = phantom.method_5968();
        // The dive ends when the target is gone or fails method_5805, or is a player for whom
        // method_68878 or method_7325 holds.
        if (target == null || !target.method_5805()
                || target instanceof class_1657 player && (player.method_68878() || player.method_7325())) {
            end(phantom);
            return false;
        }
        // A blocked dive holds still with zero velocity and keeps control until end or stop is
        // called.
        if (dive.blocked) {
            phantom.method_18799(class_243.field_1353);
            return true;
        }

        // Flying and flame targets may skip the rest of the approach whenever the Phantom enters
        // airborne range.
        if (dive.phase == Phase.APPROACH && airborneLaunch(phantom, phantom.method_73189().method_1020(target.method_73189())))
            startDescent(phantom, dive);
        if (dive.phase == Phase.APPROACH) {
            /* Swing out past a side point, then come in to the launch point above
             * the target; both points are clamped by the flight ceiling.
             */
            class_243 launch = MobFlightCeiling.waypoint(phantom,
                    target.method_73189().method_1019(dive.away.method_1021(LAUNCH_DISTANCE)).method_1031(0.0D, LAUNCH_HEIGHT, 0.0D));
            class_243 tangent = new class_243(-dive.away.field_1350, 0.0D, dive.away.field_1352);
            // The launch point is 16 out along away and 14 up. The side point is 22 out, 6 along
            // the tangent and 18 up.
            class_243 waypoint = dive.inbound ? launch : MobFlightCeiling.waypoint(phantom,
                    target.method_73189().method_1019(dive.away.method_1021(22.0D)).method_1019(tangent.method_1021(6.0D))
                            .method_1031(0.0D, LAUNCH_HEIGHT + 4.0D, 0.0D));
            class_243 offset = waypoint.method_1020(phantom.method_73189());
            // Coming within 1.5 blocks of the side point switches to the launch point in the same
            // tick.
            if (!dive.inbound && offset.method_1033() < 1.5D) {
                dive.inbound = true;
                offset = launch.method_1020(phantom.method_73189());
            }
            // The descent starts within 0.9 blocks of the launch point.
            if (dive.inbound && offset.method_1033() < 0.90D) {
                startDescent(phantom, dive);
            } else {
                // After 80 ticks, any spot more than 4 blocks above a visible target will do.
                // After 160 ticks, the dive is marked blocked instead.
                if (phantom.field_6012 - dive.startedAt > 80 && phantom.method_23318() > target.method_23318() + 4.0D
                        && phantom.method_6057(target)) {
                    startDescent(phantom, dive);
                    return true;
                }
                if (phantom.field_6012 - dive.startedAt > 160)
                    dive.blocked = true;
                // Speed is 0.6 times the remaining distance, capped at 1.30, and blended 35% into
                // the current velocity.
                class_243 desired = offset.method_1029().method_1021(Math.min(1.30D, offset.method_1033() * 0.60D));
                applyMotion(phantom, dive, phantom.method_18798().method_35590(desired, 0.35D));
                return true;
            }
        }

        double progress = progress(dive, phantom.method_73189());
        /* Early in the dive, nudge the destination toward the target's current
         * aim point so the arc follows a moving target.*/
        if (progress < 0.75D) {
            class_243 wanted = aim(phantom);
            // Only aim points at least 1 block below the Phantom pull the destination, by 12% per
            // tick.
            if (wanted.field_1351 < phantom.method_23318() - 1.0D)
                dive.destination = dive.destination.method_35590(wanted, 0.12D);
            progress = progress(dive, phantom.method_73189());
        }
        class_243 offset = dive.destination.method_1020(phantom.method_73189());
        class_243 flatHeading = new class_243(dive.heading.field_1352, 0.0D, dive.heading.field_1350).method_1029();
        /* Keep diving unless the Phantom has overshot, run out of time, or
         * dropped below the target while still away from it.
         */
        if ((dive.airborneTarget || offset.method_1026(flatHeading) >= -2.0D) && progress <= 1.20D
                && phantom.field_6012 - dive.startedAt <= 55
                && (phantom.method_23318() >= target.method_23318() + 0.2D || offset.method_37267() <= 2.0D)) {
            // Flying targets skip the overshoot test. Others may pass the destination by at most 2
            // blocks along the flat heading.
            double speed = Math.min(TOP_SPEED, START_SPEED + ACCELERATION * (phantom.field_6012 - dive.startedAt));
            class_243 span = dive.destination.method_1020(dive.launch);
            // The curve is launch + span * p, lowered by 7p(1 - p), which sags 1.75 blocks at p =
            // 0.5. This line is its slope. The next p advances by speed over the local curve
            // length, so speed stays in blocks per tick.
            class_243 tangent = new class_243(span.field_1352, span.field_1351 - 7.0D * (1.0D - 2.0D * progress), span.field_1350);
            double next = progress + speed / Math.max(1.0D, tangent.method_1033());
            class_243 nextPoint = dive.launch.method_1019(span.method_1021(next)).method_1031(0.0D, -7.0D * next * (1.0D - next), 0.0D);
            class_243 desired = nextPoint.method_1020(phantom.method_73189()).method_1029();
            /* Once the curve stops descending or turns back on itself, the dive
             * has reached its target.
             */
            if (desired.field_1351 >= 0.0D || !dive.airborneTarget && desired.method_1026(flatHeading) < 0.10D) {
                onContact(phantom, dive.heading.method_1021(speed));
                return true;
            }
            dive.heading = desired;
            class_243 motion = desired.method_1021(speed);
            applyMotion(phantom, dive, motion);
            // applyMotion may have just marked the dive blocked; no trail is drawn then.
            if (!dive.blocked)
                rocketTrail(phantom, motion);
            updateFall(phantom);
            return true;
        }

        onContact(phantom, dive.heading.method_1021(phantom.method_18798().method_1033()));
        return true;
    }

    /** Fraction of the launch-to-destination span covered, measured by projection onto it. */
    private static double progress(Dive dive, class_243 position) {
        class_243 span = dive.destination.method_1020(dive.launch);
        // Ground targets measure progress horizontally only. Example: a 10-block span with 6
        // blocks covered gives 0.6. The span's square is floored at 1, and the result is clamped
        // to 0..1.30.
        if (!dive.airborneTarget)
            span = span.method_18805(1.0D, 0.0D, 1.0D);
        return class_3532.method_15350(position.method_1020(dive.launch).method_1026(span) / Math.max(1.0D, span.method_1027()), 0.0D, 1.30D);
    }

    private static void rocketTrail(class_1593 phantom, class_243 motion) {
        // Only on odd-free ticks, meaning even ticks, and only on a class_3218 level.
        if (phantom.field_6012 % 2 != 0 || !(phantom.method_73183() instanceof class_3218 level))
            return;
        /* A small trail just behind the body, every other tick.*/
        class_243 tail = phantom.method_73189().method_1031(0.0D, phantom.method_17682() * 0.5D, 0.0D)
                .method_1020(motion.method_1029().method_1021(0.85D));
        level.method_65096(class_2398.field_11248, tail.field_1352, tail.field_1351, tail.field_1350,
                2, 0.035D, 0.035D, 0.035D, 0.015D);
    }

    /**
     * Moves the Phantom by the velocity unless the way is blocked; a blocked
     * move stops it and marks the dive blocked. Then turns it to face its motion.
     */
    private static void applyMotion(class_1593 phantom, Dive dive, class_243 velocity) {
        // The box moved by the full velocity must be free of collisions. Otherwise the Phantom
        // stops and the dive is marked blocked, and during an exit the dive ends outright.
        if (!phantom.method_73183().method_8587(phantom, phantom.method_5829().method_997(velocity))) {
            phantom.field_5976 = true;
            dive.blocked = true;
            phantom.method_18799(class_243.field_1353);
            if (dive.phase == Phase.EXIT)
                end(phantom);
        } else {
            GlideSteering.apply(phantom, velocity);
        }
        // Rotation uses the velocity after the move. After a blocked move this is zero, so yaw is
        // kept and pitch becomes 0.
        velocity = phantom.method_18798();
        double horizontal = velocity.method_37267();
        if (horizontal > 0.01D) {
            /* Face along the horizontal motion; head and body turn with it.*/
            float yaw = (float) (Math.toDegrees(Math.atan2(velocity.field_1350, velocity.field_1352)) - 90.0D);
            phantom.method_36456(yaw);
            phantom.method_5847(yaw);
            phantom.method_5636(yaw);
        }
        // Pitch is negative when climbing: rising 1 block per horizontal block gives -45 degrees.
        phantom.method_36457((float) -Math.toDegrees(Math.atan2(velocity.field_1351, horizontal)));
        phantom.field_64356 = true;
    }
}
