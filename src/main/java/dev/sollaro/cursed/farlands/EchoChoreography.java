/*
 * Computes scripted poses for echo replays. sample folds a tick age into the kind's cycle and
 * passes the seconds to one routine per kind, which returns a Frame. A Frame holds site-relative
 * offsets, a motion, a held item name and hurt and death counters, and Frame.position turns the
 * offsets into world coordinates through a Site. cast lists performer names per kind. phase and
 * visible time the loop, and islandStart, islandWind, bridgeBlocks and battleTarget expose timing
 * rules the routines share.
 */
package dev.sollaro.cursed.farlands;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3532;

public final class EchoChoreography {
    public enum Motion { WALK, CROUCH, GLIDE, LEAP, RIPTIDE, DEAD }

    /**
     * side, y and forward go to Site.point unchanged; hurt is 7 or 8 while a flash is shown and
     * death counts up to 20 after dying.
     */
    public record Frame(double side, double y, double forward, Motion motion, String main, int hurt, int death) {
        public class_243 position(EchoSites.Site site) { return site.point(side, y, forward); }
    }

    public static List<String> cast(EchoSites.Kind kind) {
        return switch (kind) {
            case EXPEDITION, BRIDGE -> List.of("harrow", "pipkin");
            case STARVATION -> List.of("lost");
            case BATTLE -> List.of("harrow", "ember_knight", "corvin", "brisk", "vantor");
            case ISLANDS -> List.of("harrow", "pipkin", "corvin");
        };
    }

    /**
     * Folds age into loopTicks and scales it by rate, so one short loop still spans 0 to ticks;
     * EXPEDITION has 1120 ticks and loopTicks 640, so rate is 1.75 and age 100 gives 175.
     */
    public static int phase(EchoSites.Kind kind, int age) {
        return (int) Math.floor(Math.floorMod(age, kind.loopTicks()) * kind.rate());
    }

    /**
     * Hides the actors for the last 40 ticks of each cycle; for EXPEDITION (1120 ticks) ages 1080
     * to 1119 are invisible.
     */
    public static boolean visible(EchoSites.Kind kind, int age) {
        return Math.floorMod(age, kind.ticks()) < kind.ticks() - 40;
    }

    public static Frame sample(EchoSites.Kind kind, int actor, int age) {
        // floorMod keeps negative ages inside the cycle before converting ticks to seconds.
        double s = Math.floorMod(age, kind.ticks()) / 20.0;
        return switch (kind) {
            case EXPEDITION -> expedition(actor, s);
            case BRIDGE -> bridge(actor, s);
            case STARVATION -> starvation(s);
            case BATTLE -> battle(actor, s);
            case ISLANDS -> islands(actor, s);
        };
    }

    private static Frame expedition(int actor, double s) {
        // Both actors start at forward -36, actor 0 at 2.45 and actor 1 at 2.25 blocks per second,
        // and stop at 20; actor 0 gets there at about 22.9 s.
        double v = Math.min(20.0, -36 + s * (actor == 0 ? 2.45 : 2.25));
        double u = actor == 0 ? -2.0 : 1.5;
        double y = entryFloor(v) + 1.0;
        Motion motion = Motion.WALK;
        String held = actor == 0 ? "mace" : "netherite_sword";
        if (actor == 0) {
            // Two glides, at 6 to 13 s and 20 to 27 s, lift actor 0 on a parabola that peaks 17
            // blocks up at t = 0.5 and swing it sideways by up to 8.
            for (double start : new double[]{6, 20}) {
                if (s >= start && s < start + 7) {
                    double t = (s - start) / 7.0;
                    y += 4 * t * (1 - t) * 17;
                    u -= Math.sin(t * Math.PI) * 8;
                    v += Math.sin(t * 2 * Math.PI) * 4;
                    motion = Motion.GLIDE;
                    held = "wind_charge";
                }
            }
        }
        // From 38 s both actors are pinned at forward 20, height 265, overriding the walk and any
        // glide.
        if (s >= 38) {
            v = 20;
            y = 265;
        }
        if (actor == 0 && s >= 41 && s < 45) held = "wind_charge";
        // Actor 1 leaps from forward 20 to 33 over 1.9 s while dropping from 265 to 255, and the
        // frame's hurt value is 8 only in the first 0.4 s.
        if (actor == 1 && s >= 42.4) {
            double t = clamp((s - 42.4) / 1.9);
            v = lerp(20, 33, t);
            y = lerp(265, 255, t) + Math.sin(t * Math.PI) * 3;
            motion = t < 1 ? Motion.LEAP : Motion.WALK;
        }
        return new Frame(u, y, v, motion, held, actor == 1 && s >= 42.4 && s < 42.8 ? 8 : 0, 0);
    }

    /**
     * Interpolates between the floors at the two neighbouring whole positions, so the walking
     * height changes smoothly rather than in steps.
     */
    private static double entryFloor(double forward) {
        int v = (int) Math.floor(forward);
        return lerp(EchoSites.expeditionFloor(v), EchoSites.expeditionFloor(v + 1), forward - v);
    }

    private static Frame starvation(double s) {
        // Progress stops at 28 s, and the ease-out curve carries forward from -24 to 23.
        double progress = Math.min(1.0, s / 28.0);
        double v = -24 + 47 * (1 - Math.pow(1 - progress, 1.65));
        // Height climbs one block per 18 forward blocks: v = -24 gives 89 and v = 23 gives
        // floor(52/18) = 2, so 91.
        double y = 89 + Math.floor((v + 29) / 18);
        Motion motion = s >= 36 ? Motion.DEAD : s >= 25 ? Motion.CROUCH : Motion.WALK;
        // From 20 s until death, hurt is 8 for the first 8 ticks of each 80-tick window; at s =
        // 24, (480 - 400) % 80 = 0, so a flash starts.
        int hurt = s >= 20 && s < 36 && (((int)(s * 20) - 400) % 80) < 8 ? 8 : 0;
        // The death counter starts at 1 at 36 s, adds one per tick and holds at 20.
        return new Frame(Math.sin(s * 0.17) * 1.5, y, v, motion, "air", hurt, s >= 36 ? Math.min(20, (int)((s - 36) * 20) + 1) : 0);
    }

    private static Frame battle(int actor, double s) {
        double y = 105, u, v;
        Motion motion = Motion.WALK;
        String held = actor == 0 || actor == 2 ? "mace" : "netherite_sword";
        // For the first 7 s all five actors ease from their start to end spots; the arrays are
        // indexed by actor, so actor must be 0 to 4.
        if (s < 7) {
            double t = smooth(s / 7.0);
            double[] startU = {-11, 9, -12, 10, 15};
            double[] startV = {-19, -18, 19, 18, 21};
            double[] endU = {-6, 6, -6, 6, 13};
            double[] endV = {-5, -5, 5, 5, 3};
            u = lerp(startU[actor], endU[actor], t);
            v = lerp(startV[actor], endV[actor], t);
        } else if (actor < 4) {
            // After entry, actors 0 to 3 rush in on 8-second cycles; close peaks mid-cycle and
            // pulls v from ±5 down to ±0.75.
            double cycle = ((s - 7) % 8) / 8.0;
            double close = Math.pow(Math.sin(cycle * Math.PI), 4);
            u = actor == 0 || actor == 2 ? -6 : 6;
            u += Math.sin(s * 0.7) * 1.2;
            v = (actor < 2 ? -1 : 1) * (5 - 4.25 * close);
        } else {
            // Actor 4 circles the centre at radius 12, turning 0.44 radians per second.
            u = 12 * Math.cos(s * 0.44);
            v = 12 * Math.sin(s * 0.44);
        }
        if (actor == 0) {
            // Three leaps at 9, 25 and 41 s override actor 0's position, rising up to 19 blocks
            // and switching from wind_charge to mace at t = 0.6.
            for (double start : new double[]{9, 25, 41}) if (s >= start && s < start + 5) {
                double t = (s - start) / 5.0;
                y += 4 * t * (1 - t) * 19;
                u = -6 + Math.sin(t * Math.PI) * 4;
                v = lerp(-5, 3, t);
                motion = t < 0.8 ? Motion.GLIDE : Motion.LEAP;
                held = t < 0.6 ? "wind_charge" : "mace";
            }
        }
        // Actor 2 makes riptide arcs at 18 and 36 s, peaking 17 blocks up.
        if (actor == 2) for (double start : new double[]{18, 36}) if (s >= start && s < start + 5) {
            double t = (s - start) / 5.0;
            y += 4 * t * (1 - t) * 17;
            u = -6 + Math.sin(t * Math.PI) * 5;
            motion = Motion.RIPTIDE;
            held = "trident";
        }
        // Between 42 and 54 s actors 3 and 4 stand side by side at u 8 and 9.4, while battleTarget
        // points them at each other.
        if (actor == 3 && s > 42 && s < 54) {
            u = 8;
            v = 5 + Math.sin(s) * 2;
        }
        if (actor == 4 && s > 42 && s < 54) {
            u = 9.4;
            v = 5 + Math.sin(s) * 2;
        }
        // Short hurt flash once per eight-second clash cycle
        double hit = (s - 10.8) % 8.0;
        int hurt = s >= 10.8 && hit >= 0 && hit < 0.3 ? 7 : 0;
        // After 55 s everyone drifts outward: actors 0 and 1 move by (-5, -9) and the rest by (8,
        // 12) once t reaches 1 at 62 s.
        if (s > 55) {
            double t = smooth((s - 55) / 7.0);
            u += t * (actor < 2 ? -5 : 8);
            v += t * (actor < 2 ? -9 : 12);
        }
        return new Frame(u, y, v, motion, held, hurt, 0);
    }

    /**
     * Actors start 1.6 s apart and legs 11 s apart; actor 2 starts leg 1 at 4 + 3.2 + 11 = 18.2 s.
     */
    public static double islandStart(int actor, int leg) { return 4 + actor * 1.6 + leg * 11; }
    /**
     * Legs alternate between wind charge and ender pearl, and neighbouring actors start out of
     * step.
     */
    public static boolean islandWind(int actor, int leg) { return (actor + leg) % 2 == 0; }

    private static Frame islands(int actor, double s) {
        // leg is held to 0 to 3, so leg + 1 stays within the five islands; before 4 s local is
        // negative and t clamps to 0.
        int leg = Math.min(3, Math.max(0, (int) Math.floor((s - 4 - actor * 1.6) / 11)));
        double local = s - islandStart(actor, leg);
        double[] a = EchoSites.REFERENCE_ISLANDS[leg], b = EchoSites.REFERENCE_ISLANDS[leg + 1];
        double side = (actor - 1) * 1.4;
        // Travel fills local seconds 3 to 7 of each leg.
        double t = clamp((local - 3) / 4.0);
        boolean wind = islandWind(actor, leg), flying = local >= 3 && local < 7;
        // Pearl legs jump straight to the next island instead of arcing
        if (!wind) t = t >= 0.85 ? 1 : 0;
        // Rows of REFERENCE_ISLANDS give side, height and forward; actors stand one block above
        // the island, and wind legs add an arc of up to 14.
        double y = lerp(a[1] + 1, b[1] + 1, t) + (wind ? 4 * t * (1 - t) * 14 : 0);
        Motion motion = flying && wind ? (actor == 0 ? Motion.GLIDE : Motion.LEAP) : Motion.WALK;
        String held = local >= 1 && local < 7 ? (wind ? "wind_charge" : "ender_pearl") : "netherite_sword";
        return new Frame(lerp(a[0], b[0], t) + side, y, lerp(a[2], b[2], t), motion, held, 0, 0);
    }

    /**
     * Blocks are laid at 1.6 per second after 4 s and stop at 88, reached at 59 s.
     */
    public static int bridgeBlocks(double seconds) { return Math.max(0, Math.min(88, (int) Math.floor((seconds - 4) * 1.6))); }

    private static Frame bridge(int actor, double s) {
        // Uses the same rate and cap as bridgeBlocks but without rounding, plus 2.5, so movement
        // stays continuous.
        double v = Math.clamp((s - 4) * 1.6, 0, 88) + 2.5;
        // The two builders trade the front position every six seconds
        double swap = Math.max(0, s - 4) / 6.0 % 2, front;
        if (swap < 0.18) front = smooth(swap / 0.18);
        else if (swap < 1) front = 1;
        else if (swap < 1.18) front = 1 - smooth((swap - 1) / 0.18);
        else front = 0;
        // The actors are opposite, so at any moment one of them stands 2.5 blocks further back
        // than the other.
        if (actor == 1) front = 1 - front;
        v -= front * 2.5;
        double u = 3 + (actor == 0 ? -0.38 : 0.38), y = 97;
        return new Frame(u, y, v, Motion.CROUCH, "cobblestone", 0, 0);
    }

    /**
     * Between 42 and 54 s actors 3 and 4 target each other; otherwise 0 and 2 pair, as do 1 and 3,
     * and actor 4 switches between 0 and 1 every 8 s.
     */
    public static int battleTarget(int actor, double seconds) {
        if (seconds > 42 && seconds < 54 && actor >= 3) return actor == 3 ? 4 : 3;
        return switch (actor) {
            case 0 -> 2;
            case 1 -> 3;
            case 2 -> 0;
            case 3 -> 1;
            default -> (seconds % 16) < 8 ? 0 : 1;
        };
    }

    private static double clamp(double t) { return class_3532.method_15350(t, 0, 1); }
    /**
     * Smoothstep on the clamped input: slope zero at both ends, and 0.5 maps to 0.5.
     */
    private static double smooth(double t) { t = clamp(t); return t * t * (3 - 2 * t); }
    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }

    private EchoChoreography() {}
}
