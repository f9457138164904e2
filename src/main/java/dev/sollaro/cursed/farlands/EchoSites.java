/*
 * Places echo sites beyond the far lands start. Each Kind carries a depth past
 * FarlandsLayout.START, a sideways offset, a length in seconds and an id. Each Axis maps depth,
 * tangent and height onto world x and z for one of four directions, and Site adds choreography
 * offsets to its kind's depth and tangent before mapping them. ALL builds one Site for every axis
 * and kind pair, 20 in all.
 */
package dev.sollaro.cursed.farlands;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_243;

public final class EchoSites {
    public enum Kind {
        EXPEDITION(280, 0, 56, "expedition"), STARVATION(2610, -32, 44, "starvation"),
        BATTLE(2850, 28, 64, "battle"), ISLANDS(3920, 0, 60, "islands"),
        /**
         * TREE_DEPTH is a compile-time constant, so it can be used here before its declaration.
         */
        BRIDGE(TREE_DEPTH, 0, 64, "bridge");
        public final int depth, tangent, seconds;
        public final String id;
        Kind(int depth, int tangent, int seconds, String id) { this.depth = depth; this.tangent = tangent; this.seconds = seconds; this.id = id; }
        public int ticks() { return seconds * 20; }
        /**
         * A loop is never shorter than 640 ticks; STARVATION's 880 ticks give 640 and a rate of
         * 1.375.
         */
        public int loopTicks() { return Math.max(640, ticks() / 2); }
        public double rate() { return (double) ticks() / loopTicks(); }
        public String translationKey() { return "farlands.uu_cursed.echo." + id; }
    }

    public enum Axis {
        EAST, WEST, SOUTH, NORTH;

        /**
         * EAST with depth 10 and tangent 3 gives (START + 10, y, 3); WEST negates both, and SOUTH
         * and NORTH rotate onto z.
         */
        public class_243 point(double depth, double tangent, double y) {
            double radial = FarlandsLayout.START + depth;
            return switch (this) {
                case EAST -> new class_243(radial, y, tangent);
                case WEST -> new class_243(-radial, y, -tangent);
                case SOUTH -> new class_243(-tangent, y, radial);
                case NORTH -> new class_243(tangent, y, -radial);
            };
        }

        /**
         * depth and tangent invert point for the same axis, turning world x and z back into site
         * coordinates.
         */
        public double depth(double x, double z) {
            return switch (this) {
                case EAST -> x - FarlandsLayout.START;
                case WEST -> -x - FarlandsLayout.START;
                case SOUTH -> z - FarlandsLayout.START;
                case NORTH -> -z - FarlandsLayout.START;
            };
        }

        public double tangent(double x, double z) {
            return switch (this) {
                case EAST -> z;
                case WEST -> -z;
                case SOUTH -> -x;
                case NORTH -> x;
            };
        }
    }

    public record Site(Kind kind, Axis axis) {
        public class_243 point(double side, double y, double forward) {
            // forward adds to the kind's depth and side adds to its tangent before the axis maps
            // them.
            return axis.point(kind.depth + forward, kind.tangent + side, y);
        }

        public class_243 anchor() {
            double y = switch (kind) {
                case EXPEDITION -> 261;
                case STARVATION -> 90;
                case BATTLE -> 105;
                case ISLANDS -> 130;
                case BRIDGE -> 97;
            };
            return point(0, y, 0);
        }
    }

    public static Axis axis(int x, int z) {
        // The larger coordinate picks the axis, and ties go to x; widening to long keeps Math.abs
        // of Integer.MIN_VALUE from staying negative.
        return Math.abs((long) x) >= Math.abs((long) z)
            ? x < 0 ? Axis.WEST : Axis.EAST
            : z < 0 ? Axis.NORTH : Axis.SOUTH;
    }

    public static int expeditionFloor(double forward) {
        if (forward > 24) return 254;
        // From forward -36 the floor rises one block every 4, from 252 up to 264, and it drops to
        // a flat 254 past forward 24.
        return 252 + Math.max(0, Math.min(12, (int) Math.floor((forward + 36) / 4)));
    }

    public static final int TREE_DEPTH = 6_196;
    public static final int TREE_Y = 96;
    public static final List<Site> ALL = Arrays.stream(Axis.values())
        .flatMap(axis -> Arrays.stream(Kind.values()).map(kind -> new Site(kind, axis)))
        .toList();

    /**
     * islands reads the first three values of each row as side, height and forward.
     */
    public static final double[][] REFERENCE_ISLANDS = {
        {0, 118, -48, 8}, {-12, 129, -19, 7}, {10, 122, 14, 8},
        {-7, 136, 48, 7}, {0, 127, 78, 8},
    };

    private EchoSites() {}
}
