/*
 * Builds the portal forest's fixed scenery into per-column block lists in uv space: one giant
 * tree, eight smaller trees, six mushrooms, a carved clearing, an arch, a road with ground cover,
 * and three monuments. apply then copies one column into a block array. Geometry's initializer
 * runs build once, the first time COLUMNS is used. Sculpt gathers every block into a height-sorted
 * map per column, and a later put at the same cell replaces an earlier one, so build's drawing
 * order decides what survives. finish then freezes each map into parallel arrays.
 */
package dev.sollaro.cursed.story;

import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsTerrain;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_2246;
import net.minecraft.class_2397;
import net.minecraft.class_2680;

/** Trees, mushrooms, the central arch and monuments of the portal forest. The geometry is built once, on the
 *  first call, into a uv-keyed column table; apply does one lookup per column. */
public final class PortalForest {
    /**
     * heights is ascending, because it comes from TreeMap order, and blocks[i] belongs at
     * heights[i]; both arrays have the same length.
     */
    private record Column(int[] heights, class_2680[] blocks) {}

    /**
     * A holder class: the JVM runs the initializer of COLUMNS once, when Geometry is first
     * initialized, even if several threads reach apply at the same time.
     */
    private static final class Geometry {
        static final Long2ObjectOpenHashMap<Column> COLUMNS = PortalForest.build();
    }

    /**
     * x fills the high 32 bits and z the low 32. The mask stops a negative z from sign-extending
     * over x: x=1, z=-1 gives 0x00000001FFFFFFFF. Sculpt and apply must both use this key.
     */
    private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    /** The plateau surface height at a uv position; flat inside the central clearing, gently rolling outside. */
    public static int height(int u, int v) { return Math.hypot(u, v) < 43 ? StoryLayout.FOREST_Y : StoryLayout.FOREST_Y + (int) (Math.sin(u * 0.036) * 3 + Math.sin(v * 0.041) * 3); }

    /**
     * Columns with no geometry return at once; otherwise each stored block is written in ascending
     * height order.
     */
    public static void apply(class_2680[] out, int u, int v, EchoSites.Axis axis) {
        Column column = Geometry.COLUMNS.get(key(u, v));
        if (column == null) return;
        for (int i = 0; i < column.heights.length; i++) {
            FarlandsTerrain.set(out, column.heights[i], column.blocks[i]);
        }
    }

    /**
     * Each stage can overwrite the stages before it. The clearing cuts through tree parts, the
     * arch cuts the clearing, ground cover avoids filled cells, and monuments go last.
     */
    private static Long2ObjectOpenHashMap<Column> build() {
        Sculpt s = new Sculpt();
        s.tree(0, 11, 83, 24, true);
        // Each row is u, v, trunk height, trunk width.
        for (int[] t : new int[][]{{-78, -52, 60, 4}, {67, -65, 66, 4}, {90, 42, 59, 3}, {-75, 60, 70, 4}, {35, 91, 55, 3},
                {-35, 100, 57, 4}, {-106, -10, 49, 3}, {32, -100, 46, 3}}) s.tree(t[0], t[1], t[2], t[3], false);
        // Each row is u, v, stem height, cap radius.
        for (int[] m : new int[][]{{-38, -45, 14, 7}, {42, -38, 18, 8}, {-53, 21, 11, 5}, {57, 55, 15, 7},
                {-68, -86, 10, 5}, {17, 69, 12, 6}}) s.mushroom(m[0], m[1], m[2], m[3]);
        // Carves the clearing with one state: a cone around (0,11) whose radius falls from about
        // 12.9 at h=1 to about 6.0 at h=54, plus a box where |u|<=17, v<=3 and h<50.
        for (int u = -22; u <= 22; u++) for (int v = -24; v <= 32; v++) for (int h = 1; h <= 54; h++)
            if (Math.hypot(u, v - 11) < Math.max(5, 13 - h * 0.13) || (Math.abs(u) <= 17 && v <= 3 && h < 50)) s.put(u, StoryLayout.FOREST_Y + h, v, class_2246.field_10124.method_9564());
        for (int u = -18; u <= 18; u++) for (int h = 1; h <= 50; h++) {
            // The top of the arch is a half circle of radius 16 over a base of 32: u=0 gives 48,
            // and u=±16 gives 32.
            int arch = 32 + (int) Math.sqrt(Math.max(0, 256 - u * u));
            if (Math.abs(u) <= 16 && h <= arch) {
                // The frame is the three outer columns on each side (|u| 14 to 16) and the top
                // three layers. Inside the frame, the carve state opens the arch.
                boolean frame = Math.abs(u) >= 14 || h >= arch - 2;
                // In the frame, every ninth layer uses one block, the outermost columns use a
                // second block, and the rest use a third.
                class_2680 state = frame ? ((h % 9 == 0 ? class_2246.field_10552 : Math.abs(u) == 16 ? class_2246.field_10065 : class_2246.field_10540).method_9564()) : class_2246.field_10124.method_9564();
                s.put(u, StoryLayout.FOREST_Y + h, 0, state);
                // Only the frame gets a backing layer at v=1.
                if (frame) s.put(u, StoryLayout.FOREST_Y + h, 1, class_2246.field_10178.method_9564());
            }
        }
        // Covers the disc of radius 126 around the centre.
        for (int u = -126; u <= 126; u++) for (int v = -126; v <= 126; v++) {
            if (Math.hypot(u, v) > 126) continue;
            int y = height(u, v);
            // The fixed seed makes the same ground cover on every build.
            long h = FarlandsTerrain.hash(62831L, u, 0, v);
            // A road winding south from the central clearing; flowers line it, the rest is scattered ground cover.
            double path = Math.sin(v * 0.045) * 8;
            // The road cell is within 3.5 of the curve u = 8·sin(0.045·v) for v<0, or within 18 of
            // the centre.
            boolean road = (v < 0 && Math.abs(u - path) <= 3.5) || Math.hypot(u, v) < 18;
            // The road replaces the surface block itself. One hash in five picks the first block;
            // of the remaining hashes, one in three picks the second block.
            if (road) s.put(u, y, v, (Math.floorMod(h, 5) == 0 ? class_2246.field_10065 : Math.floorMod(h, 3) == 0 ? class_2246.field_10445 : class_2246.field_10056).method_9564());
            else if (Math.hypot(u, v) < 23) continue;
            else if (s.has(u, y + 1, v)) continue;
            else {
                // roll runs from 0 to 31.
                int roll = Math.floorMod(h, 32);
                // In strips 5 to 12 blocks from the road, south of v=-24, half the rolls place
                // flowers. Elsewhere roll 0, rolls 1–3 and rolls 4–6 choose three covers, and
                // rolls 7–31 leave the cell bare.
                if (Math.abs(u - path) > 5 && Math.abs(u - path) < 12 && v < -24 && roll < 16) s.put(u, y + 1, v, (roll % 3 == 0 ? class_2246.field_10226 : class_2246.field_10315).method_9564());
                else if (roll == 0) s.put(u, y + 1, v, class_2246.field_10226.method_9564());
                else if (roll < 4) s.put(u, y + 1, v, class_2246.field_10112.method_9564());
                else if (roll < 7) s.put(u, y + 1, v, class_2246.field_10479.method_9564());
            }
        }
        // Monuments are drawn last, so they overwrite anything at their cells.
        for (int[] p : new int[][]{{-23, -78}, {24, -53}, {-28, -27}}) s.monument(p[0], p[1]);
        return s.finish();
    }

    /** The drawing board: blocks collected per column, sorted by height, then compiled into columns. */
    private static final class Sculpt {
        /**
         * Maps key(x,z) to a map of height to state. The last put at a height wins.
         */
        final Long2ObjectOpenHashMap<TreeMap<Integer, class_2680>> columns = new Long2ObjectOpenHashMap<>();

        /**
         * Writes outside the band or the island are dropped without notice, so shapes near the
         * edges are clipped.
         */
        void put(int x, int y, int z, class_2680 state) {
            // Only heights inside the band and positions on the island are kept.
            if (y <= 184 || y >= 319 || Math.hypot(x, z) > 127) return;
            columns.computeIfAbsent(key(x, z), k -> new TreeMap<>()).put(y, state);
        }

        /**
         * Checks one exact cell, not the whole column.
         */
        boolean has(int x, int y, int z) {
            TreeMap<Integer, class_2680> c = columns.get(key(x, z));
            return c != null && c.containsKey(y);
        }

        /**
         * Fills an ellipsoid. Leaf fills get a ±0.07 wavy edge and never overwrite existing cells;
         * other fills always overwrite.
         */
        void sphere(double x, double y, double z, double rx, double ry, double rz, class_2680 state, boolean leaf) {
            for (int u = (int) Math.floor(x - rx); u <= Math.ceil(x + rx); u++)
                for (int v = (int) Math.floor(z - rz); v <= Math.ceil(z + rz); v++)
                    for (int h = (int) Math.floor(y - ry); h <= Math.ceil(y + ry); h++) {
                        // Normalized squared distance; a cell is inside when the value is <= 1.
                        double d = Math.pow((u - x) / rx, 2) + Math.pow((h - y) / ry, 2) + Math.pow((v - z) / rz, 2);
                        if (d <= 1 + (leaf ? 0.07 * Math.sin(u * 0.7 + v * 0.4 + h * 0.6) : 0)) {
                            if (leaf && has(u, h, v)) continue;
                            put(u, h, v, state);
                        }
                    }
        }

        void branch(double x, double y, double z, double ex, double ey, double ez, double r) {
            // Uses about 1.4 spheres per block of length: a length of 10 gives n=14, so 15
            // spheres.
            int n = (int) Math.ceil(Math.sqrt(Math.pow(ex - x, 2) + Math.pow(ey - y, 2) + Math.pow(ez - z, 2)) * 1.4);
            for (int i = 0; i <= n; i++) {
                // The radius tapers to 28% at the tip, with a floor of 1: r=6 ends at 1.68.
                double t = i / (double) n, rr = Math.max(1, r * (1 - t * 0.72));
                // The path arches upward by 3·sin(πt), which is 3 blocks at the midpoint.
                sphere(x + (ex - x) * t, y + (ey - y) * t + Math.sin(t * Math.PI) * 3, z + (ez - z) * t, rr, rr, rr, class_2246.field_10126.method_9564(), false);
            }
        }

        /**
         * Draws a trunk of stacked discs, then branches with crowns and hanging strands, then
         * seven roots.
         */
        void tree(int x, int z, int tall, int width, boolean giant) {
            int floor = PortalForest.height(x, z);
            // These are the trunk's sway amplitudes; the giant sways only along x.
            double dx = giant ? 2 : 3, dz = giant ? 0 : 2;
            for (int h = 0; h < tall; h++) {
                // The radius narrows to 40% at the top, with a ±5% ripple: width 24 ends near 9.6.
                double t = h / (double) tall, r = width * (1 - t * 0.6) * (1 + 0.05 * Math.sin(h * 0.4));
                // Nine-layer bands take turns: bands 0–8, 27–35 and 54–62 use the first block, and
                // all others use the second.
                sphere(x + Math.sin(t * 2) * dx, floor + h, z + Math.sin(t * 2.4) * dz, r, 0.8, r, (h / 9) % 3 == 0 ? class_2246.field_10155.method_9564() : class_2246.field_10126.method_9564(), false);
            }
            // Branches are spaced evenly around the trunk and turned by x·0.01 radians.
            for (int i = 0; i < (giant ? 9 : 5); i++) {
                // Giant branches are 33–49 long, and the others 12–20.
                double angle = i * Math.PI * 2 / (giant ? 9 : 5) + x * 0.01, length = giant ? 41 + 8 * Math.sin(i * 2.1) : 16 + 4 * Math.sin(i * 1.9);
                // A branch starts at the trunk's offset top, at 55% or 61% of the height. Its
                // crown height steps −7, 0, +7 by i%3.
                double sx = x + dx, sz = z + dz, sy = floor + tall * (giant ? 0.55 : 0.61), ex = x + Math.cos(angle) * length, ez = z + Math.sin(angle) * length, ey = floor + tall + (i % 3 - 1) * 7;
                // The branch ends 5 blocks below the crown centre, inside the crown.
                branch(sx, sy, sz, ex, ey - 5, ez, giant ? 6 : 2.5);
                // The leaf state with a boolean property set to true.
                class_2680 oakLeaf = class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true);
                // Each branch ends in a leaf crown with a smaller second crown beside it, and some hang strands below.
                sphere(ex, ey, ez, giant ? 24 : 17, giant ? 12 : 9, giant ? 21 : 16, oakLeaf, true);
                class_2680 azaleaLeaf = class_2246.field_42731.method_9564().method_11657(class_2397.field_11200, true);
                // Drawn as a non-leaf fill, so this side crown overwrites the main crown where
                // they overlap.
                sphere(ex + 10, ey - 3, ez - 9, giant ? 12 : 8, 6, giant ? 10 : 7, azaleaLeaf, false);
                // The giant puts strands on every branch; other trees only on even-indexed
                // branches.
                if (giant || i % 2 == 0) for (int strand = 0; strand < 7; strand++) {
                    // Strands lie within about 9 blocks around the crown centre and are 9 to 13
                    // long.
                    int hx = (int) Math.round(ex + Math.sin(strand * 2) * 9), hz = (int) Math.round(ez + Math.cos(strand * 2) * 8), end = 9 + strand % 5;
                    // Strands start 5 blocks below the crown centre and skip filled cells.
                    for (int h = 0; h < end; h++) if (!has(hx, (int) ey - h - 5, hz)) put(hx, (int) ey - h - 5, hz, azaleaLeaf);
                }
            }
            for (int i = 0; i < 7; i++) {
                double a = i * Math.PI * 2 / 7, reach = giant ? 35 : 10;
                // Roots slope from 3 above the floor down to floor level, 35 out for the giant and
                // 10 for the others.
                branch(x, floor + 3, z, x + Math.cos(a) * reach, floor, z + Math.sin(a) * reach, giant ? 6 : 2);
            }
        }

        void mushroom(int x, int z, int tall, int cap) {
            int floor = PortalForest.height(x, z);
            // The stem wobbles in x by sin(0.14·h).
            for (int h = 1; h < tall; h++) sphere(x + Math.sin(h * 0.14), floor + h, z, 1.5, 0.8, 1.5, class_2246.field_10556.method_9564(), false);
            for (int u = -cap; u <= cap; u++) for (int v = -cap; v <= cap; v++) {
                double r = Math.hypot(u, v);
                if (r > cap) continue;
                // The cap is a dome raised by half the circle height: cap 7 at r=0 adds
                // round(3.5)=4.
                int top = floor + tall + (int) Math.round(Math.sqrt(cap * cap - r * r) * 0.5);
                // The cap is three layers thick; the lowest layer uses the stem block.
                for (int h = top - 2; h <= top; h++) put(x + u, h, z + v, (h == top - 2 ? class_2246.field_10556 : class_2246.field_10240).method_9564());
            }
        }

        /**
         * Draws a 7x7 base, two 5-tall pillars at u=±2 topped differently, a bar across at
         * floor+6, and one block at the centre.
         */
        void monument(int x, int z) {
            int floor = PortalForest.height(x, z);
            for (int u = -3; u <= 3; u++) for (int v = -3; v <= 3; v++) put(x + u, floor, z + v, class_2246.field_10065.method_9564());
            for (int h = 1; h <= 5; h++) for (int u : new int[]{-2, 2}) put(x + u, floor + h, z, (h == 5 ? class_2246.field_10552 : class_2246.field_10065).method_9564());
            for (int u = -2; u <= 2; u++) put(x + u, floor + 6, z, class_2246.field_28892.method_9564());
            put(x, floor + 1, z, class_2246.field_10174.method_9564());
        }

        /**
         * Copies each TreeMap in ascending height order into the arrays of a Column.
         */
        Long2ObjectOpenHashMap<Column> finish() {
            Long2ObjectOpenHashMap<Column> out = new Long2ObjectOpenHashMap<>();
            columns.forEach((k, v) -> {
                TreeMap<Integer, class_2680> c = v;
                int[] ys = new int[c.size()];
                class_2680[] states = new class_2680[c.size()];
                int i = 0;
                for (Map.Entry<Integer, class_2680> e : c.entrySet()) { ys[i] = e.getKey(); states[i++] = e.getValue(); }
                out.put((long) k, new Column(ys, states));
            });
            return out;
        }
    }

    private PortalForest() {}
}
