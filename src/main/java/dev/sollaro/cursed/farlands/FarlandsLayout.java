/*
 * Maps world coordinates onto a square ring route that begins at START. Distance is the larger
 * absolute coordinate, depth is how far past START that lies, and tangent is the position along
 * the side being walked. Depth selects a Zone from a contiguous table, and cityTarget projects any
 * position onto the golden city's centre line on the same side.
 */
package dev.sollaro.cursed.farlands;

/** Geometry and route coordinates of the Far Lands zones. */
public final class FarlandsLayout {
    /**
     * CITY_CENTER works out to 6_860, the middle of a city band 320 blocks wide that starts at
     * depth 6_700.
     */
    public static final int START = 10_000_000, CITY_START = 6_700, CITY_RADIUS = 160, CITY_CENTER = CITY_START + CITY_RADIUS;
    public static final int GENERATION_VERSION = 12;

    /**
     * Declaration order matters: each start equals the previous end, from 0 up to 6_700, and
     * zoneAtDepth scans the zones in this order.
     */
    public enum Zone {
        WALL("wall", 0, 1_000, 0x82958A), REPEATING("repeating", 1_000, 1_000, 0x6E9278),
        GRAVEL("gravel", 2_000, 500, 0xABA3A0), SPIKES("spikes", 2_500, 500, 0xD9E9F2),
        CHERRY("cherry", 3_000, 500, 0xEB9DBE), FLOATING("floating", 3_500, 1_000, 0x9BCBA6),
        MOSAIC("mosaic", 4_500, 500, 0xBEAF77), OCEAN("ocean", 5_000, 200, 0x5A9BC4),
        FRACTAL("fractal", 5_200, 1_000, 0x8ABF61), VOID("void", 6_200, 500, 0x625D89),
        GOLDEN_CITY("golden_city", CITY_START, 0, 0xEDC563);

        public final String id;
        public final int start;
        public final int length;
        public final int color;

        Zone(String id, int start, int length, int color) {
            this.id = id;
            this.start = start;
            this.length = length;
            this.color = color;
        }

        public String translationKey() {
            return "farlands.uu_cursed.zone." + this.id;
        }

        public String descriptionKey() {
            return this.translationKey() + ".description";
        }

        public int end() {
            return this.start + this.length;
        }
    }

    /**
     * Chebyshev distance in long, so abs of Integer.MIN_VALUE cannot overflow; x 10_000_250 with z
     * 3 gives 10_000_250.
     */
    public static long distance(int x, int z) {
        return Math.max(Math.abs((long) x), Math.abs((long) z));
    }

    /**
     * Negative inside START; the example above has depth 250, which falls in WALL.
     */
    public static int depth(int x, int z) {
        return (int) Math.max(Integer.MIN_VALUE, distance(x, z) - START);
    }

    public static boolean contains(int x, int z) {
        return distance(x, z) >= START;
    }

    public static Zone zone(int x, int z) {
        return zoneAtDepth(depth(x, z));
    }

    /** Returns the first zone ending after the depth; the zero-length last zone is open-ended. */
    public static Zone zoneAtDepth(int depth) {
        if (depth < 0) return null;
        // The zero-length GOLDEN_CITY catches every depth from 6_700 on, so any non-negative depth
        // returns; depth 2_100 stops at GRAVEL.
        for (var zone : Zone.values()) if (zone.length == 0 || depth < zone.end()) return zone;
        throw new AssertionError("Unreachable route position");
    }

    public static int tangent(int x, int z) {
        // Picks the coordinate that runs along the nearer side; when |x| equals |z| it picks z.
        return Math.abs((long) x) >= Math.abs((long) z) ? z : x;
    }

    /** Every route leads to the city on the axis line. */
    public static int cityTangent(int tangent) {
        return 0;
    }

    public record CityTarget(int x, int z) {}

    public static CityTarget cityTarget(int x, int z) {
        // Side is 10_006_860; x 10_000_500 with z -42 yields (10_006_860, 0), and a negative
        // dominant coordinate gives -side instead.
        int side = START + CITY_CENTER;
        int along = cityTangent(tangent(x, z));
        return Math.abs((long) x) >= Math.abs((long) z)
                ? new CityTarget(x < 0 ? -side : side, along)
                : new CityTarget(along, z < 0 ? -side : side);
    }

    private FarlandsLayout() {}
}
