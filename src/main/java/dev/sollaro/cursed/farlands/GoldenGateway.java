package dev.sollaro.cursed.farlands;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

/**
 * The city's front gateway: an approach, an arched screen with a gable and crown, and flanking
 * columns in front of the ring wall's doorway.
 */
public final class GoldenGateway {
    public static final int HALF_WIDTH = 28;
    public static final int FRONT = -160;
    public static final int BACK = -139;
    public static final int MIN_Y = 96;
    public static final int MAX_Y = 164;

    /** Whether a base-frame column belongs to the gateway. */
    public static boolean footprint(int u, int v) {
        // The hypot test clips the corners: at u 28, v -160 the radius is about 162.4, so that
        // column is left out.
        return Math.abs(u) <= HALF_WIDTH && v >= FRONT && v <= BACK && Math.hypot(u, v) <= FarlandsLayout.CITY_RADIUS;
    }

    /** Top of the central opening: a round arch of radius 15 above y = 120. */
    public static int archTop(int u) {
        // This gives 135 at u 0, and 120 at |u| 15 and beyond.
        return 120 + (int) Math.floor(Math.sqrt(Math.max(0, 225 - u * u)));
    }

    public static void column(class_2680[] c, int u, int v) {
        if (!footprint(u, v)) return;
        int absU = Math.abs(u);
        // The approach floor with a centre strip and lights along its edges.
        if (absU <= 14) {
            put(c, 96, absU >= 12 ? class_2246.field_10205 : class_2246.field_9978);
            put(c, 97, absU <= 10 ? class_2246.field_10510 : class_2246.field_10124);
            if ((absU == 12 || absU == 13) && Math.floorMod(v, 4) == 0) put(c, 96, class_2246.field_37572);
        }

        if (v <= -151) {
            // The three front rows are filled with one block up to MAX_Y. Rows -157 to -151 get a
            // wall up to 148 with bands at 100, 145 and 148.
            if (v < -157) for (int y = 97; y <= MAX_Y; y++) put(c, y, class_2246.field_10124);
            if (v >= -157) for (int y = 97; y <= 148; y++)
                put(c, y, y == 100 || y == 145 || y == 148 ? class_2246.field_10205 : class_2246.field_9978);
            // The arch rings recede in steps: radius 21 at the front, 19 from v -156, and 17 from
            // v -153. At u 0, radius 21 reaches y 142.
            int radius = v <= -157 ? 21 : (v <= -154 ? 19 : 17);
            int outer = 121 + (int) Math.floor(Math.sqrt(Math.max(0, radius * radius - u * u)));
            if (absU <= radius) for (int y = 97; y <= outer; y++) {
                // && binds before ||, so rim means the side edges up to y 121, or the top two
                // layers.
                boolean rim = absU >= radius - 1 && y <= 121 || y >= outer - 1;
                put(c, y, rim ? class_2246.field_10205 : class_2246.field_10044);
            }
            // The opening is cut after the rings so it wins; its radius of 15 stays inside the
            // smallest ring of 17.
            if (absU <= 15) for (int y = 97; y <= archTop(u); y++)
                put(c, y, y == 97 && absU <= 10 ? class_2246.field_10510 : class_2246.field_10124);
            // Two fluted columns beside the opening, with a lit strip on their front.
            if (absU >= 21 && absU <= 25 && v >= -158 && v <= -154) for (int y = 97; y <= 144; y++) {
                boolean cap = y <= 101 || y >= 140;
                boolean flute = absU == 22 || absU == 24;
                put(c, y, cap ? (y == 100 || y == 142 ? class_2246.field_10205 : class_2246.field_10044)
                        : (flute ? class_2246.field_10437 : class_2246.field_9978));
                if (v == -158 && absU == 23 && y >= 105 && y <= 135)
                    put(c, y, y == 107 || y == 132 ? class_2246.field_37572 : class_2246.field_10205);
            }
        }

        // The gable above the arch, with a crown at the front.
        if (v >= BACK - 18 && v <= BACK - 14 && absU <= 27) {
            for (int y = 145; y <= 148; y++) put(c, y, y == 145 || y == 148 ? class_2246.field_10205 : class_2246.field_10044);
            // The peak falls linearly from 164 (MAX_Y) at u 0 to 149 at |u| 27.
            int peak = 149 + (int) Math.floor(15.0 * (1.0 - absU / 28.0));
            for (int y = 149; y <= peak; y++) put(c, y,
                    y < peak - 1 && y != 149 ? (v == BACK - 18 ? class_2246.field_10206 : class_2246.field_9978) : class_2246.field_10205);
            if (v == BACK - 18 && absU <= 5) for (int y = 152; y <= 159; y++) {
                // && binds before ||, so the crown is a base, side posts up to 156, a centre spike
                // up to 158, and side points at 157.
                boolean crown = y <= 153 || y <= 156 && absU >= 4
                        || y <= 158 && absU == 0 || y == 157 && (absU == 4 || absU == 5);
                if (crown) put(c, y, y == 153 && absU == 0 ? class_2246.field_37572 : class_2246.field_10205);
            }
        }
        if (v == -152 && (absU == 16 || absU == 17))
            for (int y : new int[] {106, 116, 126}) put(c, y, class_2246.field_37572);
        // A sparse grid of lights filling air cells above the approach.
        if (v >= -150 && v <= -140 && absU <= 10
                && Math.floorMod(u, 5) == 0 && Math.floorMod(v, 5) == 0)
            for (int y = 100; y <= 124; y += 6) if (FarlandsTerrain.get(c, y).method_26215())
                put(c, y, class_2246.field_31037);
        if (v == -146 && (absU == 7 || absU == 8)) {
            for (int y = 118; y <= 127; y++) put(c, y, class_2246.field_23985);
            put(c, 117, class_2246.field_10205);
            put(c, 116, class_2246.field_37572);
        }
    }

    private static void put(class_2680[] c, int y, class_2248 block) {
        FarlandsTerrain.set(c, y, block.method_9564());
    }

    private GoldenGateway() { }
}
