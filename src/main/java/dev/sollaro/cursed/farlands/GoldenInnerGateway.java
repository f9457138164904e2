/*
 * Describes the Golden City's inner gateway as a rectangle in city-local (u, v) coordinates and
 * fills one block column of it into a state array. column layers its work in order, so later steps
 * overwrite earlier ones: floor, then the wall band with crown, piers and cornice, then the arch
 * opening cut through all of it, then the light inlays. GoldenGatewayUpdates uses footprint and
 * column to retrofit chunks that already exist.
 */
package dev.sollaro.cursed.farlands;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

/**
 * The inner gateway of the Golden City, built column by column in local
 * (u, v) coordinates.
 */
public final class GoldenInnerGateway {
  public static final int HALF_WIDTH      = 24;
  public static final int FRONT           = -144;
  public static final int BACK            = -130;
  public static final int MIN_Y           = 96;
  public static final int MAX_Y           = 151;

  public static boolean footprint(int u, int v) {
    return Math.abs(u) <= HALF_WIDTH && v >= FRONT && v <= BACK;
  }

  /**
   * A semicircle of radius 15 above y 115. For example, u 0 gives 130, u 9 gives 115 + 12 = 127,
   * and any |u| of 15 or more gives 115.
   */
  public static int archTop(int u) {
    return 115 + (int) Math.floor(Math.sqrt(Math.max(0, 225 - u * u)));
  }

  public static void column(class_2680[] states, int u, int v) {
    if (!footprint(u, v)) {
      return;
    }
    int au = Math.abs(u);
    if (au <= 15) {
      put(states, MIN_Y, au >= 12 ? class_2246.field_10205 : class_2246.field_9978);
      put(states, MIN_Y + 1, au <= 10 ? class_2246.field_10510 : class_2246.field_10124);
    }

    // Gate wall band with its arched crown, side piers and top cornice.
    if (v >= FRONT + 3 && v <= FRONT + 9) {
      for (int y = 97; y <= 146; y++) {
        put(states, y, y == 100 || y == 143 || y == 146 ? class_2246.field_10205 : class_2246.field_10044);
      }

      // The two face rows, FRONT + 3 and FRONT + 9, get a wider radius-19 crown and the inner rows
      // a radius-17 one, so at u 0 the crown tops out at 134 or 132.
      int crownTop = (v == FRONT + 3 || v == FRONT + 9)
        ? 115 + (int) Math.floor(Math.sqrt(Math.max(0, 19 * 19 - u * u)))
        : 115 + (int) Math.floor(Math.sqrt(Math.max(0, 17 * 17 - u * u)));
      int crownHalfWidth = (v == FRONT + 3 || v == FRONT + 9) ? 19 : 17;
      if (au <= crownHalfWidth) {
        for (int y = 97; y <= crownTop; y++) {
          // The outermost two columns and the top two rows of the crown use the trim block.
          put(states, y, au >= crownHalfWidth - 1 || y >= crownTop - 1
            ? class_2246.field_10205 : class_2246.field_9978);
        }
      }

      if (au >= 20 && au <= 23) {
        for (int y = 97; y <= 145; y++) {
          put(states, y, y <= 101 || y >= 140 ? class_2246.field_10205
            : au == 21 ? class_2246.field_10437 : class_2246.field_9978);
        }
        if (v == FRONT + 3 || v == FRONT + 9) {
          for (int y : new int[] {105, 115, 131}) {
            put(states, y, class_2246.field_37572);
          }
        }
      }

      if (au <= 18 && v >= FRONT + 4 && v <= FRONT + 8) {
        for (int y = 144; y <= 146; y++) put(states, y, y == 145 ? class_2246.field_9978 : class_2246.field_10205);
        if (au <= 8) {
          // The cornice peak drops one block for every 2 of |u|: u 0 reaches 151, and u 8 reaches
          // only 147.
          for (int y = 147; y <= 151 - au / 2; y++) {
            put(states, y, y == 147 ? class_2246.field_10205 : class_2246.field_10206);
          }
        }
      }
    }

    // Opening of the arch.
    if (au <= 15) {
      // Runs after the wall band so the opening is carved through it. The central strip at y 97
      // with |u| <= 10 keeps a floor block.
      for (int y = 97; y <= archTop(u); y++) {
        put(states, y, y == 97 && au <= 10 ? class_2246.field_10510 : class_2246.field_10124);
      }
    }
    // Floor inlays and wall lights.
    if (au == 12 && Math.floorMod(v, 4) == 0) put(states, MIN_Y, class_2246.field_37572);
    if (au == 16 && (v == FRONT + 2 || v == BACK - 2)) {
      for (int y : new int[] {105, 115}) put(states, y, class_2246.field_37572);
    }
  }

  private static void put(class_2680[] states, int y, class_2248 block) {
    FarlandsTerrain.set(states, y, block.method_9564());
  }

  private GoldenInnerGateway() {}
}
