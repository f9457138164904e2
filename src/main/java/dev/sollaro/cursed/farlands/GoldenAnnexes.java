/*
 * Carves three round annex buildings, the passages leading out from them and a ring wall into one
 * block column, given as a y-indexed state array. column tests the column's (u,v) against each
 * Wing's centre and radius, clears it from y 97 up to the roof and lays a floor at 96. It then
 * draws either the perimeter wall or that wing's own interior (dorm, arena or portal) in offsets
 * from the wing centre, and calls GoldenCity.dome. entrances and innerWall work from absolute
 * (u,v): passages run outward from each rim toward the ring at radius 137 to 139, where innerWall
 * leaves matching gates. Every write goes through put, so a later write at the same y replaces an
 * earlier one; x and z are used only through facing.
 */
package dev.sollaro.cursed.farlands;

import java.util.List;

import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2333;
import net.minecraft.class_2350;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2771;

public final class GoldenAnnexes {
    /**
     * Centre (u,v) in the same frame as column's arguments, footprint radius, and roof, the
     * highest y that column clears and walls.
     */
    public record Wing(String id, int u, int v, int radius, int roof) {
    }

    public static final Wing DORM = new Wing("dormitory", -50, -103, 17, 114);
    public static final Wing ARENA = new Wing("arena", 64, 76, 28, 126);
    public static final Wing PORTAL = new Wing("end_portal", 65, -92, 22, 131);
    public static final List<Wing> ALL = List.of(DORM, ARENA, PORTAL);

    private static class_2680 defaultState(class_2248 block) {
        return block.method_9564();
    }

    private static void put(class_2680[] states, int y, class_2680 state) {
        FarlandsTerrain.set(states, y, state);
    }

    public static void column(class_2680[] states, int u, int v, int x, int z) {
        for (Wing wing : ALL) {
            int du = u - wing.u;
            int dv = v - wing.v;
            double r = Math.hypot(du, dv);
            if (r > wing.radius) continue;
            double a = Math.atan2(dv, du);
            // forward and side project the offset onto the unit vector from the origin to the wing
            // centre and onto its perpendicular, so the door sits on the rim side farthest from
            // the origin; for DORM len = hypot(-50,-103) ≈ 114.5.
            double len = Math.hypot(wing.u, wing.v);
            double forward = (du * wing.u + dv * wing.v) / len;
            double side = (-du * wing.v + dv * wing.u) / len;
            // The outer two blocks are wall: for DORM (radius 17) r from 15 to 17. The door spans
            // |side| ≤ 3.5 where forward exceeds 14.
            boolean wall = r >= wing.radius - 2;
            boolean door = forward > wing.radius - 3 && Math.abs(side) <= 3.5;

            // Clearing comes first so the floor, wall, interior and dome written below land on a
            // fresh column.
            for (int y = 97; y <= wing.roof; y++) {
                put(states, y, defaultState(class_2246.field_10124));
            }

            // Floor: a band over the outer four blocks, a thin ring where r is within 0.65 of 7,
            // and elsewhere diagonal stripes on 2 of every 9 values of u+v.
            put(states, 96, defaultState(
                r > wing.radius - 4 || Math.abs(r - 7.0) < 0.65 ? class_2246.field_10205
                : Math.floorMod(u + v, 9) < 2 ? class_2246.field_23874 : class_2246.field_9978));

            if (wall) {
                for (int y = 97; y <= wing.roof; y++) {
                    // arched doorway facing away from the centre
                    if (door && y < 106.0 + Math.sqrt(Math.max(0.0, 12.0 - side * side))) continue;
                    // sin(8a) is zero every π/8, giving 16 piers; scaling by r keeps each about
                    // 1.2 blocks wide at any radius, e.g. |sin| < 0.075 at r 16.
                    boolean pier = Math.abs(Math.sin(a * 8.0)) * r < 1.2;
                    put(states, y, defaultState(y == 100 || y >= wing.roof - 1 ? class_2246.field_10205
                        : pier ? class_2246.field_10437 : y > 103 && y < wing.roof - 4 ? class_2246.field_10033 : class_2246.field_10044));
                }
            } else if (wing == DORM) {
                // Wall cells get no interior, and the interior helpers receive offsets from the
                // wing centre rather than absolute u,v.
                dorm(states, du, dv, x, z);
            } else if (wing == ARENA) {
                arena(states, du, dv, r, x, z);
            } else {
                portal(states, du, dv, r, x, z);
            }
            // Runs for every column inside the radius, wall included, starting one block above the
            // roof; ARENA passes 13 where the others pass 10.
            GoldenCity.dome(states, r, a, wing.radius, wing.roof + 1, wing == ARENA ? 13 : 10, true);
            // Sparse fixtures at y 102, only in the outer four blocks, where 7u+11v is a multiple
            // of 9.
            if (r > wing.radius - 4 && Math.floorMod(u * 7 + v * 11, 9) == 0) {
                put(states, 102, defaultState(class_2246.field_37572));
            }
        }
    }

    /**
     * Each passage call tests this column against one radial corridor; besides the three wings
     * there is one toward the warehouse centre and one toward (0,106) with radius 22.
     */
    public static void entrances(class_2680[] states, int u, int v) {
        for (Wing wing : ALL) {
            passage(states, u, v, wing.u, wing.v, wing.radius);
        }
        passage(states, u, v, GoldenWarehouse.CENTER_U, 0, GoldenWarehouse.RADIUS);
        passage(states, u, v, 0, 106, 22);
    }

    public static void innerWall(class_2680[] states, int u, int v) {
        double r = Math.hypot(u, v);
        // Only 137 ≤ r < 139 belongs to the ring, a wall two blocks thick.
        if (r < 137.0 || r >= 139.0) return;
        boolean gate = false;
        // Gates are |side| < 3.35 on each passage axis, so they sit inside the passage walls that
        // start at |side| 3.4.
        for (Wing wing : ALL) {
            gate |= gateway(u, v, wing.u, wing.v, 3.35);
        }
        gate |= gateway(u, v, GoldenWarehouse.CENTER_U, 0, 3.35) || gateway(u, v, 0, 106, 3.35);
        // A separate opening on the positive u side, |v| ≤ 4, open up to y 114 regardless of the
        // gateways.
        boolean little = u > 130 && Math.abs(v) <= 4;
        for (int y = 97; y <= 159; y++) {
            // Gates stay open from 97 to 107, the same height the passages leave clear beneath
            // their ceiling at 108.
            if (gate && y <= 107 || little && y >= 97 && y <= 114) continue;
            boolean band = y == 100 || y == 108 || y == 128 || y >= 157;
            // Angle in milliradians modulo 70: a pier covers 5 of every 70, about 0.005 rad,
            // roughly 0.7 blocks at r 138; floorMod keeps negative angles in range.
            boolean pier = Math.floorMod((int) (Math.atan2(v, u) * 1000), 70) < 5;
            put(states, y, defaultState(band ? class_2246.field_10205 : pier ? class_2246.field_10437 : class_2246.field_10044));
        }
        if (!gate && !little && Math.floorMod(u + v, 7) == 0) {
            put(states, 104, defaultState(class_2246.field_37572));
        }
    }

    /**
     * True when (u,v) lies more than 130 along the direction toward (cu,cv) and less than width
     * off that axis.
     */
    private static boolean gateway(int u, int v, int cu, int cv, double width) {
        double len = Math.hypot(cu, cv);
        return (u * cu + v * cv) / len > 130.0 && Math.abs((-u * cv + v * cu) / len) < width;
    }

    private static void passage(class_2680[] states, int u, int v, int cu, int cv, int radius) {
        double len = Math.hypot(cu, cv);
        double along = (u * cu + v * cv) / len;
        double side = (-u * cv + v * cu) / len;
        // The corridor starts 3 blocks inside the wing rim (len + radius - 3) and stops at 136.5,
        // just before the ring. For DORM that is about 128.5 to 136.5; for ARENA (len ≈ 99.4)
        // about 124.4 to 136.5.
        if (along < len + radius - 3 || along > 136.5 || Math.abs(side) > 4.7) return;
        put(states, 96, defaultState(Math.abs(side) > 3 ? class_2246.field_10205 : class_2246.field_9978));
        for (int y = 97; y <= 109; y++) {
            // Cross section: |side| > 3.4 is wall with bands at 100 and 108; inside, 97 to 107 is
            // cleared and 108 to 109 form the ceiling.
            put(states, y, defaultState(Math.abs(side) > 3.4 ? (y == 100 || y == 108 ? class_2246.field_10205 : class_2246.field_10044)
                : y >= 108 ? class_2246.field_9978 : class_2246.field_10124));
        }
        if (Math.abs(side) < 2) put(states, 97, defaultState(class_2246.field_10510));
        if (Math.abs(side) > 3.4) put(states, 104, defaultState(class_2246.field_37572));
    }

    /**
     * Picks by the dominant axis of (du,dv): u uses GoldenWarehouse.tangent(x,z), otherwise
     * radial(x,z), passed through method_10153 when that axis is not positive. Ties, (0,0)
     * included, take the radial branch, so (0,0) gives radial(x,z).method_10153().
     */
    private static class_2350 facing(int du, int dv, int x, int z) {
        return Math.abs(du) > Math.abs(dv) ? (du > 0 ? GoldenWarehouse.tangent(x, z) : GoldenWarehouse.tangent(x, z).method_10153())
            : dv > 0 ? GoldenWarehouse.radial(x, z) : GoldenWarehouse.radial(x, z).method_10153();
    }

    /**
     * Each piece in the loop is written once per dir, with along running out on +u, +v, -u, -v in
     * turn and side across it, so the plan repeats four ways around the centre.
     */
    private static void dorm(class_2680[] states, int u, int v, int x, int z) {
        if (Math.hypot(u, v) < 6) {
            put(states, 97, defaultState(class_2246.field_10510));
        }
        for (int dir = 0; dir < 4; dir++) {
            int along = switch (dir) {
                case 0 -> u;
                case 1 -> v;
                case 2 -> -u;
                default -> -v;
            };
            int side = dir % 2 == 0 ? v : u;
            // Two parallel runs at |side| 5 from along 8 to 15, nine high, with one state below
            // 101, another above and a distinct top at 105.
            if (along >= 8 && along <= 15 && Math.abs(side) == 5) {
                for (int y = 97; y <= 105; y++) {
                    put(states, y, defaultState(y == 105 ? class_2246.field_10075 : y < 101 ? class_2246.field_10374 : class_2246.field_10033));
                }
            }
            // Two-cell pieces at |side| 2: along 12 and along 11 get different class_2742 values,
            // and both face along the outward unit step (fu,fv), e.g. (0,1) for dir 1.
            if ((along == 11 || along == 12) && Math.abs(side) == 2) {
                int fu = dir == 0 ? 1 : dir == 2 ? -1 : 0;
                int fv = dir == 1 ? 1 : dir == 3 ? -1 : 0;
                put(states, 97, defaultState(dir % 2 == 0 ? class_2246.field_10019 : class_2246.field_10120)
                    .method_11657(class_2244.field_11177, facing(fu, fv, x, z))
                    .method_11657(class_2244.field_9967, along == 12 ? class_2742.field_12560 : class_2742.field_12557));
            }
            // Only side 0 passes, so this two-high stack appears once per direction, between the
            // two-cell pieces.
            if (along == 12 && side == 0) {
                put(states, 97, defaultState(class_2246.field_16328));
                put(states, 98, defaultState(class_2246.field_16541));
            }
            if (along == 14 && Math.abs(side) >= 2 && Math.abs(side) <= 4) {
                for (int y = 97; y <= 101; y++) {
                    put(states, y, defaultState(y == 101 ? class_2246.field_10075 : class_2246.field_10504));
                }
            }
        }
        // Centre 3x3: a state at 97 and one at 98 whose class_2482.field_11501 is
        // class_2771.field_12679; only the middle cell also gets y 99.
        if (Math.abs(u) <= 1 && Math.abs(v) <= 1) {
            put(states, 97, defaultState(class_2246.field_10132));
            put(states, 98, defaultState(class_2246.field_10500).method_11657(class_2482.field_11501, class_2771.field_12679));
            if (u == 0 && v == 0) {
                put(states, 99, defaultState(class_2246.field_10162));
            }
        }
        // The four axis cells at distance 4, oriented by facing(-u,-v) passed through
        // method_10153.
        if (Math.abs(u) == 4 && v == 0 || Math.abs(v) == 4 && u == 0) {
            put(states, 97, defaultState(class_2246.field_10616).method_11657(class_2510.field_11571, facing(-u, -v, x, z).method_10153()));
        }
        GoldenCity.chandelier(states, u, v, 109);
        if (u == 0 && v == 0) {
            for (int y = 118; y <= 122; y++) {
                put(states, y, defaultState(class_2246.field_23985));
            }
        }
    }

    /**
     * side and forward repeat column's projection for ARENA, so entry is the strip behind the door
     * that the seating skips; aisle is the cross |u| < 2 or |v| < 2.
     */
    private static void arena(class_2680[] states, int u, int v, double r, int x, int z) {
        double len = Math.hypot(ARENA.u, ARENA.v);
        double side = (-u * ARENA.v + v * ARENA.u) / len;
        double forward = (u * ARENA.u + v * ARENA.v) / len;
        boolean entry = Math.abs(side) < 3.5 && forward > 15;
        boolean aisle = Math.abs(u) < 2 || Math.abs(v) < 2;

        if (r < 17) {
            put(states, 96, defaultState(r > 15.5 || Math.abs(u) <= 1 || Math.abs(v) <= 1 ? class_2246.field_23874
                : Math.floorMod(u + v, 8) == 0 ? class_2246.field_10205 : class_2246.field_10467));
        }
        if (r >= 18 && !entry) {
            // tiered seating rising one block every two blocks outward
            int row = (int) ((r - 18) / 2);
            int floor = 97 + row;
            for (int y = 97; y <= floor; y++) {
                put(states, y, defaultState(y == floor ? class_2246.field_9978 : class_2246.field_10044));
            }
            // In aisles the directional state replaces the top of the fill; elsewhere it sits on
            // top where (int)r - 18 is even, e.g. r 20.3 gives row 1, floor 98, state at 99.
            if (aisle) {
                put(states, floor, defaultState(class_2246.field_10451).method_11657(class_2510.field_11571, facing(u, v, x, z)));
            } else if (((int) r - 18) % 2 == 0) {
                put(states, floor + 1, defaultState(class_2246.field_10451).method_11657(class_2510.field_11571, facing(u, v, x, z)));
            }
            // Only r > 24, i.e. row 3, gets an extra state two above its floor, at every seventh
            // u+v.
            if (r > 24 && Math.floorMod(u + v, 7) == 0) {
                put(states, floor + 2, defaultState(class_2246.field_16541));
            }
        }
        if (r >= 16.5 && r < 18 && !entry && !aisle) {
            put(states, 97, defaultState(class_2246.field_10601));
        }
        // Written after the floor above, so it overrides the centre.
        if (r < 2) {
            put(states, 96, defaultState(class_2246.field_10205));
        }
        GoldenCity.chandelier(states, u, v, 121);
        if (u == 0 && v == 0) {
            for (int y = 130; y <= 136; y++) {
                put(states, y, defaultState(class_2246.field_23985));
            }
        }
    }

    private static void portal(class_2680[] states, int u, int v, double r, int x, int z) {
        if (r <= 6) {
            for (int y = 97; y <= 109; y++) {
                put(states, y, defaultState(y % 4 == 0 || r > 5 ? class_2246.field_10044 : class_2246.field_23874));
            }
            put(states, 109, defaultState(r > 5 ? class_2246.field_10205 : class_2246.field_9978));
        }
        // a is measured from the direction of the portal centre; adding 4π before % 2π keeps it
        // non-negative, within [0, 2π).
        double base = Math.atan2(PORTAL.v, PORTAL.u);
        double a = Math.atan2(v, u) - base;
        a = (a + Math.PI * 4.0) % (Math.PI * 2.0);
        // spiral stair climbing 14 blocks over three quarters of a turn
        if (r >= 11 && r <= 15 && a <= Math.PI * 1.5) {
            // rise grows from 0 to 14 over a in [0, 1.5π]; e.g. a = 0.75π gives rise 7 and step
            // 103.
            double rise = a / (Math.PI * 1.5) * 14.0;
            int step = 96 + (int) rise;
            put(states, step, defaultState(class_2246.field_9978));
            if (rise % 1.0 > 0.5) {
                put(states, step + 1, defaultState(class_2246.field_10601));
            }
            // Cells within 0.7 of either edge of the 11 to 15 band get a two-high edge state,
            // overwriting the half-step write.
            if (r < 11.7 || r > 14.3) {
                put(states, step + 1, defaultState(class_2246.field_10033));
                put(states, step + 2, defaultState(class_2246.field_10033));
            }
            // (int)(a*28) is a multiple of 14 for a in [k/2, k/2 + 1/28), so a support stands
            // every half radian, under half a block wide at r 13, filling up to just below the
            // step.
            if (Math.floorMod((int) (a * 28), 14) == 0) {
                for (int y = 97; y < step; y++) {
                    put(states, y, defaultState(y % 4 == 0 ? class_2246.field_10205 : class_2246.field_10437));
                }
            }
        }
        double end = base + Math.PI * 1.5;
        // du,dv rotate (u,v) into the frame of the stair's end angle; the bridge at 110 runs along
        // it from 2.7 to 14 with |dv| ≤ 2, from the core to the top of the stair.
        double du = u * Math.cos(end) + v * Math.sin(end);
        double dv = -u * Math.sin(end) + v * Math.cos(end);
        if (du >= 2.7 && du <= 14.0 && Math.abs(dv) <= 2) {
            put(states, 110, defaultState(Math.abs(dv) > 1.3 ? class_2246.field_10205 : class_2246.field_9978));
            if (Math.abs(dv) > 1.3) put(states, 111, defaultState(class_2246.field_10033));
        }
        if (Math.abs(u) <= 1 && Math.abs(v) <= 1) {
            put(states, 110, defaultState(class_2246.field_10027));
        }
        // Twelve cells ring the centre 3x3, each with class_2333.field_10958 true and oriented by
        // facing(-u,-v).
        if (Math.abs(u) == 2 && Math.abs(v) <= 1 || Math.abs(v) == 2 && Math.abs(u) <= 1) {
            put(states, 110, defaultState(class_2246.field_10398)
                .method_11657(class_2333.field_10958, true)
                .method_11657(class_2333.field_10954, facing(-u, -v, x, z)));
        }
        // Column ring at 17 ≤ r ≤ 18 on every seventh u+v, 97 to 121, with distinct ends and a
        // fixture at 114.
        if (r >= 17 && r <= 18 && Math.floorMod(u + v, 7) == 0) {
            for (int y = 97; y <= 121; y++) {
                put(states, y, defaultState(y < 99 || y > 119 ? class_2246.field_10205 : class_2246.field_10437));
            }
            put(states, 114, defaultState(class_2246.field_37572));
        }
        GoldenCity.chandelier(states, u, v, 125);
        if (u == 0 && v == 0) {
            for (int y = 134; y <= 140; y++) {
                put(states, y, defaultState(class_2246.field_23985));
            }
        }
    }

    private GoldenAnnexes() {
    }
}
