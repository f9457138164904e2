/*
 * Generates an enclosed chamber in the Golden City spanning city-local u 28 to 127 and v -53 to
 * 46, roofed at CEILING and entered by a stairway and gate on its high-u side. column fills one
 * block column of a state array with a one-block shell ring outside the footprint, with the gate
 * cut through it. Inside the footprint it adds sculpted terrain, water, plants, trees, three
 * houses, a paved path and lights, with later steps overwriting earlier ones. facade adds the
 * outer wall ring two blocks out and the stairway, and contains tests a world position against the
 * interior volume.
 */
package dev.sollaro.cursed.farlands;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2756;

/**
 * A small enclosed landscape with trees, water and houses inside the Golden
 * City, entered through a gate on its u = GATE_U side.
 */
public final class GoldenLittleWorld {
  public static final int MIN_U           = 28;
  public static final int MAX_U           = 127;
  public static final int MIN_V           = -53;
  public static final int MAX_V           = 46;
  public static final int CEILING         = 148;
  public static final int GATE_U          = 128;
  public static final int GATE_V          = 0;
  // Lowest open block of the gate opening.
  public static final int GATE_Y          = 101;
  public static final int GATE_WIDTH      = 8;
  public static final int GATE_HEIGHT     = 12;

  public static boolean contains(int x, int y, int z) {
    // The zone lookup runs first. A position must then lie in y 91 to 147 and inside the local
    // rectangle.
    if (FarlandsLayout.zone(x, z) != FarlandsLayout.Zone.GOLDEN_CITY || y < 91 || y >= CEILING) {
      return false;
    }
    var local = GoldenCity.local(x, z);
    return local.u() >= MIN_U && local.u() <= MAX_U && local.v() >= MIN_V && local.v() <= MAX_V;
  }

  public static boolean footprint(int u, int v) {
    return u >= MIN_U && u <= MAX_U && v >= MIN_V && v <= MAX_V;
  }

  private static class_2680 state(class_2248 block) {
    return block.method_9564();
  }

  private static void put(class_2680[] states, int y, class_2680 state) {
    FarlandsTerrain.set(states, y, state);
  }

  /**
   * Gentle sine hills around y 100. The two terms sum to at most 5 in magnitude, so the height is
   * 95 to 105 before the cap below.
   */
  public static int height(int u, int v) {
    double sculpture = 3.0 * Math.sin((u - 10) / 17.0) * Math.cos(v / 19.0)
      + 2.0 * Math.sin((u - 10 + v) / 29.0);
    int height = 100 + (int) Math.round(sculpture);
    // Lowers the terrain toward the MIN_V side of the chamber.
    if (v < -30) {
      // Caps the height on the low-v side: v -31 caps at 96 + 9 = 105, and any v at or below -49
      // caps at 96, because integer division truncates toward zero.
      height = Math.min(height, 96 + Math.max(0, (v + 49) / 2));
    }
    return height;
  }

  // Outer walls of the chamber, plus the walled stairway leading up to the gate.
  public static void facade(class_2680[] states, int u, int v) {
    boolean front = v == MIN_V - 2 && u >= MIN_U - 2 && u <= MAX_U + 2;
    boolean side = (u == MIN_U - 2 || u == MAX_U + 2)
      && v >= MIN_V - 2 && v <= MAX_V + 2;
    boolean back = v == MAX_V + 2 && u >= MIN_U - 2 && u <= MAX_U + 2;
    if (front || side || back) {
      // along is the coordinate running along the wall, used to space mullions and lamps every 10
      // blocks.
      int along = side ? v : u;
      for (int y = 97; y <= CEILING + 2; y++) {
        // Leaves the gate opening clear.
        if (u == MAX_U + 2 && v >= GATE_V - 4 && v <= GATE_V + 3
          && y >= GATE_Y && y < GATE_Y + GATE_HEIGHT) {
          continue;
        }

        boolean frame = y == 100 || y == 127 || y >= CEILING;
        boolean mullion = Math.floorMod(along, 10) <= 1;
        boolean panel = (y >= 106 && y <= 121) || (y >= 132 && y <= 142);
        put(states, y, state(frame ? y % 2 == 0 ? class_2246.field_10205 : class_2246.field_10044
          : mullion ? class_2246.field_10437
          : panel ? class_2246.field_10044 : class_2246.field_9978));
      }
      if (Math.floorMod(along, 10) == 0) {
        put(states, 103, state(class_2246.field_37572));
      }
    }

    // Stairway outside the gate. progress runs from 0 at u 136 to 7 at u 129, raising the floor
    // every two blocks from 96 to 99. The rows at |v| 5 and 6 are its side walls. The inner rows
    // get a step on odd progress and open space up to a roof at 115.
    if (u >= 129 && u <= 136 && Math.abs(v - GATE_V) <= 6) {
      int progress = 136 - u;
      int floor = 96 + progress / 2;
      boolean wall = Math.abs(v - GATE_V) >= 5;
      put(states, floor, state(class_2246.field_9978));
      if (!wall && progress % 2 == 1) {
        put(states, floor + 1, state(class_2246.field_10601));
      }
      for (int y = floor + 2; y <= 115; y++) {
        put(states, y, state(wall ? y % 5 == 0 ? class_2246.field_10205 : class_2246.field_10437
          : y == 115 ? class_2246.field_10044 : class_2246.field_10124));
      }
      if (wall) {
        put(states, 105, state(class_2246.field_37572));
      }
    }
  }

  public static void column(class_2680[] states, int u, int v, int x, int z) {
    // Covers the footprint plus a one-block ring; columns further out are left untouched.
    if (u < MIN_U - 1 || u > MAX_U + 1 || v < MIN_V - 1 || v > MAX_V + 1) {
      return;
    }
    boolean shell = !footprint(u, v);
    // Clears the interior to air up to the ceiling and fills the ring solid, making a shell wall
    // one block thick.
    for (int y = 97; y < CEILING; y++) {
      put(states, y, state(shell ? class_2246.field_10242 : class_2246.field_10124));
    }
    put(states, CEILING, state(class_2246.field_10242));
    if (shell) {
      // The gate through the shell wall, level with the top of the stairway.
      if (u == GATE_U && Math.abs(v - GATE_V) <= 6) {
        for (int y = 97; y <= 115; y++) {
          put(states, y, state(y >= 113 ? class_2246.field_10205 : class_2246.field_10044));
        }
        if (v >= GATE_V - 4 && v <= GATE_V + 3) {
          put(states, GATE_Y - 1, state(class_2246.field_9978));
          for (int y = GATE_Y; y < GATE_Y + GATE_HEIGHT; y++) {
            put(states, y, state(class_2246.field_10124));
          }
        }
      }
      return;
    }

    int top = height(u, v);
    // Surface block on top, three layers of a second block below it, and a third block down to y
    // 91.
    for (int y = 91; y <= top; y++) {
      put(states, y, state(y == top ? class_2246.field_10219
        : y >= top - 3 ? class_2246.field_10566 : class_2246.field_10340));
    }

    // A pond and a winding river cut into the terrain.
    boolean pond = Math.pow((u - 53) / 15.0, 2.0)
      + Math.pow((v + 4) / 11.0, 2.0) < 1.0;
    boolean river = u < 95 && Math.abs(v - 25 - Math.sin((u - 10) / 15.0) * 6.0) < 2.2;
    if (pond || river) {
      put(states, 93, state(class_2246.field_10102));
      // Water rises to y 98 or to the terrain top, whichever is lower, and terrain above 98 is cut
      // to air.
      for (int y = 94; y <= top; y++) {
        put(states, y, state(y <= 98 ? class_2246.field_10382 : class_2246.field_10124));
      }
    } else {
      // Scattered plants on dry land.
      if (Math.floorMod(u * 37 + v * 19, 23) == 0) {
        put(states, top + 1, state(class_2246.field_10479));
      }
      if (Math.floorMod(u * 13 + v * 7, 127) == 0) {
        put(states, top + 1, state(class_2246.field_10182));
      }
    }

    // A grid of small trees, kept away from the pond and from the houses.
    for (int coreU = 37; coreU < 123; coreU += 16) {
      for (int coreV = -33; coreV < 43; coreV += 17) {
        if ((coreU > 82 && coreV < 31) || (Math.pow((coreU - 53) / 15.0, 2.0)
          + Math.pow((coreV + 4) / 11.0, 2.0)) < 1.2) {
          continue;
        }
        int treeU = Math.abs(u - coreU);
        int treeV = Math.abs(v - coreV);
        int trunkTop = height(coreU, coreV);
        if (treeU <= 2 && treeV <= 2) {
          for (int y = trunkTop + 3; y <= trunkTop + 6; y++) {
            int radius = y == trunkTop + 6 ? 1 : 2;
            // The corners of each canopy layer are dropped on even y, so the outline alternates
            // between layers.
            if (treeU <= radius && treeV <= radius
              && !(treeU == radius && treeV == radius && (y & 1) == 0)) {
              put(states, y, state(class_2246.field_10503)
                .method_11657(class_2397.field_11200, true));
            }
          }
        }
        // Placed after the leaves, so at trunkTop + 3 to + 5 the trunk overwrites them.
        if (treeU == 0 && treeV == 0) {
          for (int y = trunkTop + 1; y <= trunkTop + 5; y++) {
            put(states, y, state(class_2246.field_10431));
          }
        }
      }
    }

    // Three small houses.
    for (int[] site : new int[][] {{98, -25}, {111, -7}, {94, 14}}) {
      // Each house receives offsets relative to its site and the terrain height at the site as
      // base. house returns early for columns outside its 9 by 11 area.
      house(states, u - site[0], v - site[1], height(site[0], site[1]), x, z);
    }

    // Paved path in from the gate, cleared to gate height.
    if (u >= 118 && Math.abs(v - GATE_V) <= 4) {
      // Clears a 9-block-wide path from u 118 to the edge, paved at y 100 and open from GATE_Y for
      // GATE_HEIGHT blocks, so it lines up with the gate opening.
      for (int y = 91; y < GATE_Y; y++) {
        put(states, y, state(y == 100 ? class_2246.field_10445 : class_2246.field_10340));
      }
      for (int y = GATE_Y; y < GATE_Y + GATE_HEIGHT; y++) {
        put(states, y, state(class_2246.field_10124));
      }
    }

    // Light sources along the chamber edges and at fixed heights.
    if (u == MIN_U || u == MAX_U || v == MIN_V || v == MAX_V) {
      for (int y = 99; y < CEILING; y++) {
        light(states, y);
      }
    }
    for (int y : new int[] {top + 1, top + 8, 112, 124, 136, 147}) {
      light(states, y);
    }

    // Ceiling details.
    if (u >= 103 && u <= 110 && v >= 26 && v <= 33) {
      put(states, 147, state(class_2246.field_10174));
    }
    if (Math.floorMod(u, 29) < 10 && Math.floorMod(v, 27) < 4) {
      put(states, 145, state(class_2246.field_10446));
    }
  }

  private static void light(class_2680[] states, int y) {
    // Places the light only when the current state passes method_26215, so it never replaces a
    // block that fails that test.
    if (FarlandsTerrain.get(states, y).method_26215()) {
      put(states, y, state(class_2246.field_31037));
    }
  }

  private static void house(
    class_2680[] states, int u, int v, int base, int x, int z
  ) {
    int absU = Math.abs(u);
    int absV = Math.abs(v);
    if (absU > 4 || absV > 5) {
      return;
    }
    // Foundation, walls, door and furnishings.
    if (absU <= 3 && absV <= 4) {
      // The foundation fills from 96 up to base. The walls stand four high with distinct corner
      // posts and window blocks at base + 2 on the u 0 and v 0 midlines. The door on the v -4 wall
      // is oriented by GoldenWarehouse.radial.
      for (int y = 96; y <= base; y++) {
        put(states, y, state(y == base ? class_2246.field_10161 : class_2246.field_10445));
      }
      for (int y = base + 1; y <= base + 4; y++) {
        boolean wall = absU == 3 || absV == 4;
        put(states, y, state(wall
          ? absU == 3 && absV == 4 ? class_2246.field_10431
            : y == base + 2 && (u == 0 || v == 0) ? class_2246.field_10033
            : class_2246.field_10161 : class_2246.field_10124));
      }
      if (u == 0 && v == -4) {
        put(states, base + 1, state(class_2246.field_10149)
          .method_11657(class_2323.field_10938, GoldenWarehouse.radial(x, z)));
        put(states, base + 2, state(class_2246.field_10149)
          .method_11657(class_2323.field_10938, GoldenWarehouse.radial(x, z))
          .method_11657(class_2323.field_10946, class_2756.field_12609));
      }
      if (u == 1 && v == 2) {
        put(states, base + 1, state(class_2246.field_9980));
      }
      if (u == -1 && v == 2) {
        put(states, base + 1, state(class_2246.field_10181));
      }
    }
    // Stepped roof, highest above the middle.
    int roof = base + 5 + Math.max(0, 3 - absU);
    put(states, roof, state(class_2246.field_10161));
    put(states, roof - 1, state(class_2246.field_10161));
  }

  private GoldenLittleWorld() {}
}
