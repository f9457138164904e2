/*
 * Writes one world column of a round, walled city into the block array c, working in a base frame
 * where u runs along the tangent and v along the depth from the city centre. column calls
 * columnBeforeInnerGateway, which calls columnBeforeGateway and then GoldenGateway.column, and
 * only then GoldenInnerGateway.column. Each write goes through FarlandsTerrain.set, so later
 * writes override earlier ones, and call order decides what is finally visible. Inside
 * columnBeforeGateway the platform, ring wall, domes and gallery come first, then the delegated
 * buildings, then the light fill that only takes air cells, and the fountain last.
 */
package dev.sollaro.cursed.farlands;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2771;
import net.minecraft.class_2960;
import net.minecraft.class_3749;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5544;
import net.minecraft.class_7924;

/**
 * Fills the golden city column by column. Column contents depend only on position, so
 * neighbouring chunks join seamlessly.
 */
public final class GoldenCity {
    /** Vanilla's end city treasure loot table. */
    public static final class_5321<class_52> TREASURE =
            class_5321.method_29179(class_7924.field_50079, class_2960.method_60656("chests/end_city_treasure"));

    /** Coordinates of a world column in the city's base frame. */
    public record Local(int u, int v) { }

    /** Base-frame coordinates of a column inside the city. */
    public static Local local(int x, int z) {
        // The same u and v that columnBeforeGateway derives from its along and depth arguments,
        // but computed from x and z; the gateways use these while the rest uses the arguments, so
        // callers must pass along and depth that match this column's x and z.
        int along = FarlandsLayout.tangent(x, z);
        return new Local(along - FarlandsLayout.cityTangent(along), FarlandsLayout.depth(x, z) - FarlandsLayout.CITY_CENTER);
    }

    /** Maps base-frame coordinates back to a world block position. */
    public static class_2338 worldPosition(int x, int z, int u, int y, int v) {
        // The inverse of local: world = centre + radial·v + tangent·u, with y passed through
        // unchanged, so u=2, v=-3 lands two steps along the tangent and three steps against the
        // radial direction from the centre.
        FarlandsLayout.CityTarget center = FarlandsLayout.cityTarget(x, z);
        class_2350 radial = GoldenWarehouse.radial(x, z);
        class_2350 tangent = GoldenWarehouse.tangent(x, z);
        return new class_2338(
                center.x() + radial.method_10148() * v + tangent.method_10148() * u,
                y,
                center.z() + radial.method_10165() * v + tangent.method_10165() * u);
    }

    private static class_2680 stateOf(class_2248 block) {
        return block.method_9564();
    }

    private static void put(class_2680[] c, int y, class_2680 state) {
        FarlandsTerrain.set(c, y, state);
    }

    /** Writes the city's contents for one column, including both gateways. */
    public static void column(class_2680[] c, int depth, int along, int x, int z) {
        // Both gateway passes run after the base city so that they can cut through and overwrite
        // the ring wall and platform.
        columnBeforeInnerGateway(c, depth, along, x, z);
        Local coords = local(x, z);
        GoldenInnerGateway.column(c, coords.u(), coords.v());
    }

    static void columnBeforeInnerGateway(class_2680[] c, int depth, int along, int x, int z) {
        columnBeforeGateway(c, depth, along, x, z);
        Local coords = local(x, z);
        GoldenGateway.column(c, coords.u(), coords.v());
    }

    static void columnBeforeGateway(class_2680[] c, int depth, int along, int x, int z) {
        int u = along - FarlandsLayout.cityTangent(along);
        int v = depth - FarlandsLayout.CITY_CENTER;
        double r = Math.hypot(u, v);
        double angle = Math.atan2(v, u);
        // Polar coordinates drive most shapes below; a column outside CITY_RADIUS returns before
        // any write and keeps whatever terrain it had.
        if (r > FarlandsLayout.CITY_RADIUS) return;

        // A stepped platform whose top layer is the city floor.
        for (int y = 83; y <= 96; y++) {
            // Each layer down is two blocks narrower in radius, so the platform at y=83 reaches
            // CITY_RADIUS-26 while y=96 reaches the full radius.
            if (r <= FarlandsLayout.CITY_RADIUS - (96 - y) * 2) {
                put(c, y, stateOf(y == 96 ? floor(u, v, r) : (y >= 93 ? class_2246.field_9978 : class_2246.field_23874)));
            }
        }
        // The outer ring wall with piers, bands and windows, and an arched doorway at the front.
        double pier = Math.abs(Math.sin(angle * 24.0)) * r;
        if (r >= 153.0) {
            for (int y = 97; y <= 166; y++) {
                // The doorway is a round-topped opening: at u=0 it reaches y=123, at u=11 only
                // y=115, because 111+sqrt(144-121) is truncated to 115.
                boolean doorway = v < -146 && Math.abs(u) < 12 && y <= 111.0 + Math.sqrt(Math.max(0, 12 * 12 - u * u));
                if (doorway) continue;
                boolean band = y <= 100 || y == 105 || y == 128 || y >= 160;
                // Java's % keeps the sign, so every y below 106 gives a negative windowY and never
                // gets a window; window rows start at y=107 and y=134, and each row is 11 to 21
                // blocks tall depending on cos(48·angle).
                int windowY = (y - 106) % 27;
                boolean window = pier > 3.5 && windowY >= 1 && windowY <= 16 + (int) (5.0 * Math.cos(angle * 48.0));
                put(c, y, stateOf(band ? (y % 3 == 0 ? class_2246.field_10205 : class_2246.field_10044)
                        : (pier < 3.0 ? class_2246.field_10437 : (window ? class_2246.field_10033 : class_2246.field_9978))));
                // pier is close to the distance from the nearest of 48 radial lines where
                // sin(24·angle) is zero, so pier<3 draws the piers and this step places a block on
                // their centre lines at two heights.
                if (pier < 1.0 && (y == 104 || y == 158)) put(c, y, stateOf(class_2246.field_10174));
            }
        }
        if (r >= 124.0) {
            put(c, 167, stateOf(Math.floorMod((int) r, 12) < 2 ? class_2246.field_10205 : class_2246.field_9978));
        }
        if (r >= 123.0 && r <= 128.0) {
            for (int y = 160; y <= 172; y++) put(c, y, stateOf(y % 6 == 0 ? class_2246.field_10205 : class_2246.field_10437));
        }

        // The large central dome.
        dome(c, r, angle, 126, 173, 72, true);
        // A lantern drum with a small dome on top of the central dome.
        if (r < 13.0) {
            for (int y = 243; y <= 264; y++) {
                // Inside r=10 only the y=243 floor is written, so the drum is a hollow shell
                // between r=10 and r=13.
                if (r <= 10.0 && y != 243) continue;
                put(c, y, stateOf(y == 243 || y >= 261 ? class_2246.field_10205
                        : (Math.abs(Math.sin(angle * 8.0)) * r < 1.2 ? class_2246.field_10437 : class_2246.field_10033)));
            }
            dome(c, r, angle, 14, 265, 17, false);
        }
        // A thin spire rises from the lantern's small dome; y=293 takes a different block from the
        // rest of the shaft.
        if (r <= 1.5) for (int y = 281; y <= 296; y++) put(c, y, stateOf(y == 293 ? class_2246.field_10174 : class_2246.field_10205));

        // Roofs of the ring gallery, with hanging lanterns below the lower roof.
        if (r >= 136.0 && r < 153.0) {
            // angle·144 turns the angle into roughly a count of blocks around the gallery, and
            // floorMod(…,12)<2 makes stripes two units wide every twelve.
            put(c, 128, stateOf(Math.floorMod((int) (angle * 144.0), 12) < 2 ? class_2246.field_10205 : class_2246.field_9978));
            if (r < 137.0 || r > 151.0) for (int y = 129; y <= 130; y++) put(c, y, stateOf(class_2246.field_10437));
            put(c, 159, stateOf(Math.floorMod(u + v, 7) == 0 ? class_2246.field_10174 : class_2246.field_10044));
            // Chains hang only where the rounded angle·144 is a multiple of 18, which is about
            // every 0.125 radians, and only in the middle band of the gallery.
            if (r >= 143.0 && r <= 146.0 && Math.floorMod((int) Math.round(angle * 144.0), 18) == 0) {
                for (int y = 122; y <= 127; y++) put(c, y, stateOf(class_2246.field_23985));
                put(c, 121, stateOf(class_2246.field_16541).method_11657(class_3749.field_16545, true));
            }
        }
        // A rising ramp inside the ring gallery on either side.
        double absAngle = Math.abs(angle);
        if (r >= 139.0 && r <= 145.0 && absAngle >= 0.1 && absAngle <= 1.5) {
            // The step height rises linearly from 97 at |angle|=0.1 to 128 at |angle|=1.5, the
            // gallery's lower roof level; for example |angle|=0.8 gives 97+(int)15.5=112. Because
            // |angle| is used, both sides get mirrored ramps.
            int step = 97 + (int) ((absAngle - 0.1) * 31.0 / 1.4);
            put(c, step, stateOf(class_2246.field_9978));
        }

        // A strip along the centreline from the doorway inwards.
        if (Math.abs(u) < 6 && v >= -146 && v <= 73) {
            put(c, 97, stateOf(class_2246.field_10510));
        }
        // Centred on the fountain at v=-101 and hung at y=139.
        chandelier(c, u, v + 101, 139);

        // Four small round gardens beside the central axis.
        for (int pu : new int[] {-30, 30}) {
            for (int pv : new int[] {-115, -82}) {
                double garden = Math.hypot(u - pu, v - pv);
                if (garden <= 4.0) {
                    put(c, 97, stateOf(garden >= 3.0 ? class_2246.field_23868 : class_2246.field_28681));
                    if (garden <= 2.0) put(c, 98, stateOf(class_2246.field_28679));
                }
            }
        }

        // The meeting hall is offset by 9, so its frame v range 75..119 covers city v 84..128.
        GoldenWarehouse.column(c, u, v, x, z);
        meeting(c, u, v - 9, x, z);
        GoldenLittleWorld.column(c, u, v, x, z);
        GoldenLittleWorld.facade(c, u, v);
        GoldenAnnexes.column(c, u, v, x, z);
        GoldenAnnexes.entrances(c, u, v);
        GoldenAnnexes.innerWall(c, u, v);

        // A sparse grid of lights filling air cells throughout the city.
        if (Math.floorMod(u, 6) == 0 && Math.floorMod(v, 6) == 0) {
            for (int y = 99; y < 292; y += 6) {
                if (FarlandsTerrain.get(c, y).method_26215()) put(c, y, stateOf(class_2246.field_31037));
            }
        }
        // Lights set into the gallery floor.
        if (r >= 136.0 && r < 153.0 && Math.floorMod(u + v, 10) == 0) {
            // Placed after the floor pass, so these lights replace gallery floor blocks at every
            // tenth diagonal.
            put(c, 96, stateOf(class_2246.field_37572));
        }
        // The round fountain near the doorway.
        double fountain = Math.hypot(u, v + 101);
        // Distance from (0,-101): 10 to 12 is the rim, with a raised lip on top, and under 1.6 is
        // the central spout topped at y=104.
        if (fountain <= 12.0) {
            put(c, 97, stateOf(fountain >= 10.0 ? class_2246.field_10044 : class_2246.field_10382));
            if (fountain >= 10.0) put(c, 98, stateOf(fountain >= 11.0 ? class_2246.field_10601 : class_2246.field_10205));
            if (fountain < 1.6) for (int y = 97; y <= 104; y++) put(c, y,
                    stateOf(y == 104 ? class_2246.field_10382 : (y % 3 == 0 ? class_2246.field_10205 : class_2246.field_10437)));
        }
    }

    private static class_2248 floor(int u, int v, double radius) {
        // Checked first, so the outer band, thin rings at every multiple of 24 (r=48.5 rounds to
        // 48 and is within 0.7), and the three-wide centre cross win over the patterns below.
        if (radius >= 157.0 || Math.abs(radius - Math.rint(radius / 24.0) * 24.0) < 0.7 || Math.abs(u) < 3 || Math.abs(v) < 3)
            return class_2246.field_10205;
        // The gallery floor gets diagonal stripes; below it u/6 truncates toward zero, so the
        // checkerboard cell on each axis spans eleven blocks (-5..5).
        if (radius >= 136.0) return Math.floorMod(u + v, 8) < 2 ? class_2246.field_23874 : class_2246.field_9978;
        // Checkerboard of six-block squares.
        return Math.floorMod(u / 6 + v / 6, 2) == 0 ? class_2246.field_28892 : class_2246.field_10093;
    }

    static void dome(class_2680[] c, double r, double angle, int radius, int base, int height, boolean ribs) {
        if (r > radius) return;
        // Top follows an ellipsoid of the given radius and height. The inner surface uses radius-3
        // and height-3, and only the gap between them is filled, which gives a shell. For the
        // central dome at r=0 that fills 243..245; at r=100 it fills 214..216. Near the rim, where
        // r≥radius-3, the fill starts at base.
        int top = base + (int) Math.floor(height * Math.sqrt(Math.max(0.0, 1.0 - r * r / (radius * radius))));
        int inner = r >= radius - 3 ? base - 1 : base + (int) Math.floor((height - 3)
                * Math.sqrt(Math.max(0.0, 1.0 - r * r / ((radius - 3.0) * (radius - 3.0)))));
        for (int y = inner + 1; y <= top; y++) {
            // |sin(12·angle)|·r<1.5 marks 24 rib lines across the surface.
            put(c, y, stateOf(ribs && Math.abs(Math.sin(angle * 12.0)) * r < 1.5 ? class_2246.field_9978 : class_2246.field_10205));
        }
    }

    /** A small round tower with a dome and a pinnacle. */
    private static void satellite(class_2680[] c, int u, int v, double cityRadius) {
        double r = Math.hypot(u, v);
        double angle = Math.atan2(v, u);
        if (r > 9.0) return;
        for (int y = 97; y <= 164; y++) {
            boolean floor = y == 128 || y == 160;
            boolean wall = r >= 7.0;
            // Where the tower stands in the gallery band, its lowest floors are left open as a
            // walk-through.
            boolean passage = cityRadius >= 136.0 && cityRadius < 153.0 && y < 108;
            if (passage || !(floor || wall)) continue;
            boolean pillar = Math.abs(Math.sin(angle * 8.0)) * r < 1.2;
            put(c, y, stateOf(floor || y >= 160 ? class_2246.field_10044
                    : (pillar ? class_2246.field_10437 : (y % 32 >= 6 && y % 32 <= 22 ? class_2246.field_10033 : class_2246.field_9978))));
        }
        dome(c, r, angle, 10, 165, 18, false);
        if (r <= 1.0) for (int y = 182; y <= 197; y++)
            put(c, y, stateOf(y == 193 ? class_2246.field_10174 : class_2246.field_10205));
    }

    /** The rectangular meeting hall with its furnishings. */
    private static void meeting(class_2680[] c, int u, int v, int x, int z) {
        // The hall's frame spans u -37..36 and v 75..119, so anything outside returns before
        // writing.
        if (u < -37 || u > 36 || v < 75 || v > 119) return;
        boolean wall = u == -37 || u == 36 || v == 75 || v == 119;
        for (int y = 97; y <= 127; y++) {
            // The single door is eight blocks wide (u -4..3) in the v=119 wall and reaches y=104.
            boolean door = v == 119 && u >= -4 && u <= 3 && y <= 104;
            if (!wall || door) continue;
            put(c, y, stateOf(y == 100 || y == 121 ? class_2246.field_10205
                    : (Math.floorMod(u + v, 12) < 2 ? class_2246.field_10437 : (y >= 104 && y <= 115 && v != 119 ? class_2246.field_10033 : class_2246.field_9978))));
        }
        // The remaining furnishings are only for interior cells, so wall cells stop here.
        if (wall) return;

        put(c, 96, stateOf(Math.abs(u) < 29 && v > 79 && v < 116 ? class_2246.field_10075 : class_2246.field_23874));
        put(c, 127, stateOf(Math.floorMod(u, 8) == 0 || Math.floorMod(v, 8) == 0 ? class_2246.field_10205 : class_2246.field_10044));
        if (u >= -13 && u <= 12 && v >= 80 && v <= 115) put(c, 97, stateOf(class_2246.field_10510));
        // The central table.
        if (u >= -4 && u <= 3 && v >= 83 && v <= 110) {
            put(c, 97, stateOf(class_2246.field_10124));
            put(c, 98, stateOf(class_2246.field_10500).method_11657(class_2482.field_11501, class_2771.field_12679));
            // Legs replace the table's y=97 block at its four corners.
            if ((u == -3 || u == 2) && (v == 84 || v == 109)) put(c, 97, stateOf(class_2246.field_10132));
            // Candles sit at v 86, 94, 102 and 110 on two lines along the table.
            if ((u == -2 || u == 1) && Math.floorMod(v - 86, 8) == 0)
                put(c, 99, stateOf(class_2246.field_27099).method_11657(class_5544.field_27175, true).method_11657(class_5544.field_27174, 3));
            if (u == 0 && v == 98) put(c, 99, stateOf(class_2246.field_10162));
        }
        // Seats along the table, facing it.
        class_2350 facing = null;
        // Side seats sit at v 84, 88, …, 108. The direction comes from GoldenWarehouse at the
        // world x,z, so it follows the city's orientation, and its method_10153 is what is written
        // to the block.
        if ((u == -6 || u == 5) && v >= 84 && v <= 108 && Math.floorMod(v, 4) == 0)
            facing = u < 0 ? GoldenWarehouse.tangent(x, z) : GoldenWarehouse.tangent(x, z).method_10153();
        if ((v == 79 || v == 114) && (u == -2 || u == 2))
            facing = v < 90 ? GoldenWarehouse.radial(x, z) : GoldenWarehouse.radial(x, z).method_10153();
        if (facing != null) put(c, 97, stateOf(class_2246.field_10616).method_11657(class_2510.field_11571, facing.method_10153()));
        // Just outside each seat row, a three-high post is written, and its y=99 block is then
        // replaced.
        if ((u == -7 || u == 6) && v >= 84 && v <= 108 && Math.floorMod(v, 4) == 0) {
            for (int y = 97; y <= 99; y++) put(c, y, stateOf(class_2246.field_10075));
            put(c, 99, stateOf(class_2246.field_10601));
        }
        // Pilasters and lights along the side walls.
        if (v >= 80 && v <= 114 && (u == -31 || u == 30)) {
            // Two-wide pilasters every eight blocks of v, with a light set into the wall on the
            // next cell at y=103.
            if (Math.floorMod(v, 8) <= 1) for (int y = 97; y <= 121; y++)
                put(c, y, stateOf(y > 99 && y < 118 ? class_2246.field_10437 : class_2246.field_10044));
            if (Math.floorMod(v, 8) == 2) put(c, 103, stateOf(class_2246.field_37572));
        }
        if (Math.floorMod(u, 6) == 0 && Math.floorMod(v, 6) == 0) put(c, 96, stateOf(class_2246.field_37572));

        // A framed panel on the far wall.
        if (v == 76 && Math.abs(u) <= 13) for (int y = 101; y <= 120; y++) {
            boolean frame = Math.abs(u) >= 12 || y <= 102 || y >= 119;
            // The inset narrows upward: at u=0 it reaches y=116, at |u|=4 only y=112.
            boolean inset = Math.abs(u) < 5 && y >= 106 && y <= 116 - Math.abs(u);
            put(c, y, stateOf(frame ? class_2246.field_10205 : (inset ? class_2246.field_10206 : class_2246.field_23874)));
        }
        // Blocks on either side of the door.
        if (v >= 116 && ((u >= -31 && u <= -18) || (u >= 17 && u <= 30))) {
            for (int y = 97; y <= 103; y++)
                put(c, y, stateOf(Math.floorMod(u, 5) == 0 ? class_2246.field_10010 : (y == 103 ? class_2246.field_10075 : class_2246.field_10504)));
            if (v == 116 && Math.floorMod(u, 7) == 0) put(c, 104, stateOf(class_2246.field_16541));
        }
        // Four small square planters in the corners.
        for (int pu : new int[] {-27, 26}) for (int pv : new int[] {81, 110}) {
            int du = Math.abs(u - pu);
            int dv = Math.abs(v - pv);
            if (du > 2 || dv > 2) continue;
            put(c, 97, stateOf(du == 2 || dv == 2 ? class_2246.field_10044 : class_2246.field_28681));
            if (du <= 1 && dv <= 1) put(c, 98, stateOf(class_2246.field_28679));
        }
        // Two chandeliers hang at y=117, so their chains reach y=126, just under the y=127
        // ceiling.
        for (int pv : new int[] {85, 105}) chandelier(c, u, v - pv, 117);
        if (v == 77 && Math.abs(u) < 3) put(c, 97, stateOf(class_2246.field_16330));
    }

    /** A ring with two crossed arms, hung on a chain, with lights below every third cell. */
    static void chandelier(class_2680[] c, int u, int v, int y) {
        double r = Math.hypot(u, v);
        // The chain is only written at the exact centre cell.
        if (u == 0 && v == 0) for (int yy = y + 1; yy <= y + 9; yy++) put(c, yy, stateOf(class_2246.field_23985));
        // A cell is kept if it lies on the ring between r=4 and r=5.5, on the arm |u|≤1 with
        // |v|≤5, or on the arm |v|≤1 with |u|≤5; every other cell returns without writing.
        if (r < 4.0 || r > 5.5) {
            if (Math.abs(u) > 1 || Math.abs(v) > 5) {
                if (Math.abs(v) > 1 || Math.abs(u) > 5) return;
            }
        }
        put(c, y, stateOf(class_2246.field_10205));
        if (Math.floorMod(u + v, 3) == 0) put(c, y - 1, stateOf(class_2246.field_10174));
    }

    private GoldenCity() { }
}
