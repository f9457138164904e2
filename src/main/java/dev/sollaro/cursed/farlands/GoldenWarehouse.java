/*
 * Lays out a circular domed hall in local u/v coordinates centred at (CENTER_U, 0): slots computes
 * a ring of double-chest positions once, CELLS indexes both halves of each, and column writes one
 * vertical strip of blocks for a given (u, v). Stock is placed by index, one entry per slot per
 * floor, so entry i sits on floor i / PER_FLOOR at slot i % PER_FLOOR. stockPosition turns that
 * into a world position and stockAt reverses it. decorateFrames reads the generated chunk and
 * hangs a frame showing each entry's stack in front of its lowest chest.
 */
package dev.sollaro.cursed.farlands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1533;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2769;
import net.minecraft.class_2791;
import net.minecraft.class_5281;

public final class GoldenWarehouse {
    public static final int CENTER_U = -55;
    public static final int RADIUS = 80;
    public static final int LEVELS = 4;
    public static final int FLOOR_STEP = 16;
    public static final int TIERS = 5;

    /**
     * The first chest half is at (u, v) and the second at (u + du, v + dv); faceU and faceV give
     * the direction the chest front points, all in local coordinates.
     */
    public record Slot(int u, int v, int du, int dv, int faceU, int faceV) {
    }

    /**
     * Declaration order matters: PER_FLOOR, CAPACITY and the static block below all read SLOTS, so
     * they must follow it.
     */
    public static final List<Slot> SLOTS = slots();
    public static final int PER_FLOOR = SLOTS.size();
    public static final int CAPACITY = PER_FLOOR * LEVELS;
    public record Stock(int index, int half, int tier, int level, Slot slot) {
    }

    /**
     * Maps the packed key of every chest-half cell to its slot; slots never share a cell, so no
     * put here overwrites another. Only index, half and slot are read, and tier and level stay
     * zero.
     */
    private static final Map<Long, Stock> CELLS = new HashMap<>();

    static {
        for (int i = 0; i < SLOTS.size(); i++) {
            Slot s = SLOTS.get(i);
            CELLS.put(key(s.u, s.v), new Stock(i, 0, 0, 0, s));
            CELLS.put(key(s.u + s.du, s.v + s.dv), new Stock(i, 1, 0, 0, s));
        }
    }

    /**
     * Samples 240 angles on a circle of radius 76 around the centre and rounds each to a cell;
     * nearby samples round to the same cells and are dropped by the occupied check. The face
     * points back toward the centre along the dominant axis, and (du, dv) = (-fv, fu) turns it a
     * quarter so the second half lies along the ring. Example: at angle 0, u = -55 + 76 = 21, v =
     * 0, fu = -1 and fv = 0, so du = 0, dv = -1 and the second half is at (21, -1).
     */
    private static List<Slot> slots() {
        List<Slot> result = new ArrayList<>();
        Set<Long> occupied = new HashSet<>();
        for (int i = 0; i < 240; i++) {
            double a = i * Math.PI * 2 / 240;
            int u = CENTER_U + (int) Math.round(Math.cos(a) * 76);
            int v = (int) Math.round(Math.sin(a) * 76);
            int fu = Math.abs(Math.cos(a)) >= Math.abs(Math.sin(a)) ? Math.cos(a) > 0 ? -1 : 1 : 0;
            int fv = fu == 0 ? Math.sin(a) > 0 ? -1 : 1 : 0;
            int du = -fv;
            int dv = fu;
            // Skip the entrance and the gap near u = 0, and never overlap an existing double chest
            if ((u < CENTER_U - 70 && Math.abs(v) <= 6)
                    || (Math.abs(u) <= 8 && v < -45)
                    || occupied.contains(key(u, v))
                    || occupied.contains(key(u + du, v + dv))) {
                continue;
            }
            occupied.add(key(u, v));
            occupied.add(key(u + du, v + dv));
            result.add(new Slot(u, v, du, dv, fu, fv));
        }
        return List.copyOf(result);
    }

    // Packs two ints into one long map key
    private static long key(int u, int v) {
        // u fills the high 32 bits and v, masked to stop sign extension, fills the low 32, so
        // distinct pairs never collide: key(-1, 2) is 0xFFFFFFFF00000002.
        return ((long) u << 32) ^ (v & 0xFFFFFFFFL);
    }

    private static class_2680 stateOf(class_2248 block) {
        return block.method_9564();
    }

    private static void put(class_2680[] c, int y, class_2680 s) {
        FarlandsTerrain.set(c, y, s);
    }

    /**
     * Writes one column of the hall at local (u, v); x and z are world coordinates, used only to
     * orient chests. Later steps overwrite earlier ones at the same height, so the order of the
     * sections below decides which block wins.
     */
    public static void column(class_2680[] c, int u, int v, int x, int z) {
        double r = Math.hypot(u - CENTER_U, v);
        // Columns beyond radius 81 are left untouched; r of 79 or more is solid wall and returns
        // once the wall is written, so no inner feature reaches it.
        if (r > RADIUS + 1) return;
        boolean wall = r >= RADIUS - 1;
        boolean entrance = u < CENTER_U - 70 && Math.abs(v) <= 6;
        boolean goldInlay = Math.abs(r - 28) < 0.7 || Math.abs(r - 54) < 0.7
                || Math.abs(u - CENTER_U) <= 1 || Math.abs(v) <= 1;
        boolean marbleJoint = Math.floorMod(u - CENTER_U, 12) == 0
                || Math.floorMod(v, 12) == 0;
        put(c, 96, stateOf(goldInlay ? class_2246.field_10205
                : marbleJoint ? class_2246.field_23874 : class_2246.field_9978));
        if (wall) {
            for (int y = 97; y <= 160; y++) {
                // The entrance covers the same cells that slots skips and stays open up to y 108.
                if (entrance && y <= 108) continue;
                put(c, y, stateOf(y % 8 == 0 ? class_2246.field_10205
                        : Math.floorMod(u + v, 7) < 2 ? class_2246.field_10437 : class_2246.field_10093));
            }
            return;
        }
        double angle = Math.atan2(v, u - CENTER_U);
        // Dome height falls from 178 at the centre to 160 at the rim: at r = 40 it is 160 + (int)
        // (18 * 0.75) = 173.
        int vault = 160 + (int) (18 * (1 - r * r / (RADIUS * RADIUS)));
        // sin(8 * angle) is zero on 16 directions, so the first test marks lines about one block
        // wide along them, and the second marks two-block rings every 18 of radius.
        boolean rib = Math.abs(Math.sin(angle * 8)) * r < 1.1 || (int) r % 18 < 2;
        for (int y = vault; y <= vault + 2; y++) {
            put(c, y, stateOf(rib ? class_2246.field_10205 : class_2246.field_9978));
        }
        if (Math.floorMod(u, 12) == 0 && Math.floorMod(v, 12) == 0) {
            put(c, 96, stateOf(class_2246.field_37572));
        }
        // Both halves of a slot find the same Stock, so each half gets chests on every floor that
        // has an entry.
        Stock cell = CELLS.get(key(u, v));
        for (int level = 0; level < LEVELS; level++) {
            int floor = 96 + FLOOR_STEP * level;
            // Upper floors keep only an outer ledge from r 71 outward, with a two-high edge at r
            // 70 that is left open near the two axes.
            if (level > 0 && r >= 71) put(c, floor, stateOf(class_2246.field_9978));
            if (level > 0 && r >= 70 && r < 71 && Math.abs(v) > 5 && Math.abs(u - CENTER_U) > 5) {
                put(c, floor + 1, stateOf(class_2246.field_10285));
                put(c, floor + 2, stateOf(class_2246.field_10285));
            }
            if (cell != null) {
                // This is the entry index for this slot on this floor; chests are placed only when
                // the catalogue reaches it, so upper floors of an underfilled hall stay empty.
                int index = level * PER_FLOOR + cell.index;
                if (GoldenStock.at(index) != null) {
                    for (int tier = 0; tier < TIERS; tier++) {
                        // TIERS chests are stacked from floor + 1, all with the same state, which
                        // matches stockAt's tier 0 at y = 97 + FLOOR_STEP * level.
                        put(c, floor + 1 + tier, chestState(x, z, cell.slot, cell.half));
                    }
                }
            }
            if (r >= RADIUS - 3 && Math.floorMod(u * 5 + v * 7, 19) == 0) {
                put(c, floor + 7, stateOf(class_2246.field_10174));
            }
            if (r >= RADIUS - 2 && level < LEVELS - 1) {
                for (int y = floor + 8; y < floor + FLOOR_STEP; y++) {
                    put(c, y, stateOf(y == floor + 12 ? class_2246.field_10205
                            : Math.floorMod(u + v, 9) < 2 ? class_2246.field_10437 : class_2246.field_10044));
                }
            }
            if (r >= RADIUS - 3 && r < RADIUS - 1) {
                put(c, floor + 6, stateOf(class_2246.field_10500));
            }
        }

        // Spiral ramp in the band r 65 to 71: it clears y 97 to 159, so it overrides anything
        // placed there earlier. halfStep runs from 0 to 95 once around and rises half a block per
        // step: at angle pi it is 48 and the tread sits at y 121. 32 half-steps climb 16, one
        // FLOOR_STEP, and landings, where halfStep mod 32 is 0 to 2, leave the outer edge open so
        // the ramp meets a floor.
        if (r >= 65 && r <= 71) {
            double ang = Math.atan2(v, u - CENTER_U);
            if (ang < 0) ang += Math.PI * 2;
            int halfStep = (int) (ang / (Math.PI * 2) * 3 * FLOOR_STEP * 2);
            int y = 97 + halfStep / 2;
            for (int yy = 97; yy < 160; yy++) put(c, yy, stateOf(class_2246.field_10124));
            put(c, y, halfStep % 2 == 0 ? stateOf(class_2246.field_10601) : stateOf(class_2246.field_9978));
            boolean landing = Math.floorMod(halfStep, 32) <= 2;
            if (r < 66 || (r > 70 && !landing)) {
                put(c, y + 1, stateOf(class_2246.field_10285));
                put(c, y + 2, stateOf(class_2246.field_10285));
            }
        }

        if (r >= 7 && r <= 10) {
            put(c, 97, stateOf(class_2246.field_10044));
            if (Math.floorMod(u + v, 4) == 0) {
                class_2248 block = switch (Math.floorMod(u, 5)) {
                    case 0 -> class_2246.field_9980;
                    case 1 -> class_2246.field_10535;
                    case 2 -> class_2246.field_16329;
                    case 3 -> class_2246.field_10485;
                    default -> class_2246.field_10333;
                };
                put(c, 98, stateOf(block));
            }
        }

        // Four 7 by 7 pads centred at (CENTER_U ± 29, ±29), each with a distinct rim.
        for (int pu : new int[]{CENTER_U - 29, CENTER_U + 29}) {
            for (int pv : new int[]{-29, 29}) {
                if (Math.abs(u - pu) <= 3 && Math.abs(v - pv) <= 3) {
                    boolean edge = Math.abs(u - pu) == 3 || Math.abs(v - pv) == 3;
                    put(c, 97, stateOf(edge ? class_2246.field_23868 : class_2246.field_28681));
                    if (!edge) put(c, 98, stateOf(class_2246.field_28679));
                }
            }
        }

        // Eight pillars at radius 59, one every 45 degrees: 5 by 5 at the base (up to y 100) and
        // capital (from y 149), and 3 by 3 in between.
        for (int i = 0; i < 8; i++) {
            double spoke = i * Math.PI / 4;
            int pu = CENTER_U + (int) Math.round(59 * Math.cos(spoke));
            int pv = (int) Math.round(59 * Math.sin(spoke));
            int du = Math.abs(u - pu), dv = Math.abs(v - pv);
            if (du <= 2 && dv <= 2) {
                for (int y = 97; y <= 154; y++) {
                    boolean capital = y <= 100 || y >= 149;
                    if (!capital && (du > 1 || dv > 1)) continue;
                    put(c, y, stateOf(y == 100 || y == 150 || y == 154 ? class_2246.field_10205
                            : capital ? class_2246.field_10044 : class_2246.field_10437));
                }
                if ((du == 2 && dv == 0) || (du == 0 && dv == 2)) put(c, 104, stateOf(class_2246.field_37572));
            }
        }
        if (r >= 58 && r <= 60) {
            // Fractional part of angle / (pi / 4), kept in [0, 1) for negative angles by the
            // second mod; the arch is lowest, at y 115, in the pillar directions and highest, at
            // 115 + 32 = 147, at phase 0.5 between them.
            double phase = ((angle / (Math.PI / 4)) % 1 + 1) % 1;
            int arch = 115 + (int) (32 * Math.sin(Math.PI * phase));
            for (int y = arch; y <= arch + 3; y++) put(c, y, stateOf(y == arch ? class_2246.field_10205 : class_2246.field_9978));
        }
        if (u == CENTER_U && v == 0) {
            for (int y = 139; y <= vault; y++) put(c, y, stateOf(class_2246.field_23985));
        }
        // Three nested rings of radius 13, 9 and 5 at heights 148, 144 and 140.
        for (int tier = 0; tier < 3; tier++) {
            int radius = 13 - tier * 4, height = 148 - tier * 4;
            if (r >= radius - 1 && r <= radius + 1) {
                put(c, height, stateOf(class_2246.field_10205));
                put(c, height - 1, stateOf(class_2246.field_10174));
                if (Math.floorMod(u + v, 3) == 0) put(c, height - 2, stateOf(class_2246.field_10455));
            }
        }
    }

    public static class_2350 radial(int x, int z) {
        // Picks the dominant axis, with ties going to x; the long casts stop Math.abs from staying
        // negative at Integer.MIN_VALUE.
        return Math.abs((long) x) >= Math.abs((long) z) ? x >= 0 ? class_2350.field_11034 : class_2350.field_11039 : z >= 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    public static class_2350 tangent(int x, int z) {
        return Math.abs((long) x) >= Math.abs((long) z) ? class_2350.field_11035 : class_2350.field_11034;
    }

    /**
     * Maps the slot's local face into world terms: faceU scales the tangent direction and faceV
     * the radial one, and axis turns the summed offset back into a direction.
     */
    private static class_2350 facing(int x, int z, Slot s) {
        class_2350 tan = tangent(x, z);
        class_2350 rad = radial(x, z);
        return axis(tan.method_10148() * s.faceU + rad.method_10148() * s.faceV,
                tan.method_10165() * s.faceU + rad.method_10165() * s.faceV);
    }

    private static class_2350 axis(int x, int z) {
        // Only the sign is used, x before z; a zero offset falls to field_11043.
        return x > 0 ? class_2350.field_11034 : x < 0 ? class_2350.field_11039
                : z > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }

    /**
     * Both halves share the facing, and direction is the world direction of the offset from the
     * first half to the second. The first half takes field_12574 when that direction matches what
     * method_9758 derives from the state, otherwise field_12571, and the second half always takes
     * the other value so the pair agrees.
     */
    private static class_2680 chestState(int x, int z, Slot s, int half) {
        class_2680 state = stateOf(class_2246.field_10034)
                .method_11657(class_2281.field_10768, facing(x, z, s))
                .method_11657(class_2281.field_10770, class_2745.field_12574);
        class_2350 direction = axis(
                tangent(x, z).method_10148() * s.du + radial(x, z).method_10148() * s.dv,
                tangent(x, z).method_10165() * s.du + radial(x, z).method_10165() * s.dv);
        class_2745 first = class_2281.method_9758(state) == direction
                ? class_2745.field_12574 : class_2745.field_12571;
        return state.method_11657(class_2281.field_10770, half == 0 ? first
                : first == class_2745.field_12574 ? class_2745.field_12571 : class_2745.field_12574);
    }

    public static GoldenStock.Entry stockAt(int x, int y, int z) {
        GoldenCity.Local local = GoldenCity.local(x, z);
        Stock cell = CELLS.get(key(local.u(), local.v()));
        // Inverse of stockPosition, where y = 97 + 16 * level + tier. Example: y = 115 gives 18,
        // so level 1 and tier 2, which returns the entry at PER_FLOOR + index; y = 120 gives tier
        // 7, above the TIERS stack, so the result is null. Both halves resolve to the same entry.
        int level = Math.floorDiv(y - 97, FLOOR_STEP);
        int tier = Math.floorMod(y - 97, FLOOR_STEP);
        return cell == null || level < 0 || level >= LEVELS || tier >= TIERS
                ? null : GoldenStock.at(level * PER_FLOOR + cell.index);
    }

    public static GoldenStock.Entry labelAt(int x, int y, int z) {
        return null;
    }

    public static class_2338 stockPosition(int referenceX, int referenceZ, int index, int tier, int half) {
        Slot s = SLOTS.get(index % PER_FLOOR);
        // index / PER_FLOOR is the floor and half shifts the position along (du, dv); referenceX
        // and referenceZ are passed through to GoldenCity.worldPosition.
        return GoldenCity.worldPosition(referenceX, referenceZ,
                s.u + half * s.du, 97 + index / PER_FLOOR * FLOOR_STEP + tier,
                s.v + half * s.dv);
    }

    public static void decorateFrames(class_5281 world, class_2791 chunk) {
        int rx = chunk.method_12004().method_33940();
        int rz = chunk.method_12004().method_33942();
        if (FarlandsLayout.zone(rx, rz) != FarlandsLayout.Zone.GOLDEN_CITY) return;
        // One frame per entry, on its tier 0 chest: half 1 is used when the cell in front of half
        // 0 is itself a chest cell. Only the chunk holding that position places the frame, so each
        // frame is added once, and only if a field_10034 block is actually there; the frame sits
        // one block out along the chest's facing.
        for (int i = 0; i < GoldenStock.entries().size(); i++) {
            Slot slot = SLOTS.get(i % PER_FLOOR);
            int labelHalf = CELLS.containsKey(key(slot.u + slot.faceU, slot.v + slot.faceV)) ? 1 : 0;
            class_2338 chest = stockPosition(rx, rz, i, 0, labelHalf);
            if (!chunk.method_12004().equals(new class_1923(chest))) continue;
            class_2680 state = chunk.method_8320(chest);
            if (!state.method_27852(class_2246.field_10034)) continue;
            class_2350 face = state.method_11654(class_2281.field_10768);
            class_1533 frame = new class_1533(world.method_8410(), chest.method_10093(face), face);
            frame.method_6933(GoldenStock.at(i).stack(world.method_8410()), false);
            world.method_8649(frame);
        }
    }

    private GoldenWarehouse() {
    }
}
