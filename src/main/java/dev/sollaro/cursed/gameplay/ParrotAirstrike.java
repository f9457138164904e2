package dev.sollaro.cursed.gameplay;

import net.minecraft.class_10691;
import net.minecraft.class_1299;
import net.minecraft.class_1453;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_9334;

/** Parrot armament: airstrikes dropped on a player, chosen by the bird's character. */
public final class ParrotAirstrike {
  public static final int INTERVAL = 200;

  /**
   * Shared by the Theo cart and the poison potion.
   */
  public static final String DROP_TAG = "uu_cursed.parrot_airdrop";

  private ParrotAirstrike() {
  }

  /** The first solid or fluid surface under the parrot, or null when there is none. */
  public static class_243 surfaceBelow(class_1453 parrot) {
    var level = parrot.method_73183();
    var cursor = new class_2338.class_2339(
        class_3532.method_15357(parrot.method_23317()),
        0,
        class_3532.method_15357(parrot.method_23321()));
    // The -0.01 makes a parrot standing exactly on a block top scan that block. For example, y
    // 64.0 starts at 63.
    for (var y = class_3532.method_15357(parrot.method_23318() - 0.01); y >= level.method_31607(); y--) {
      cursor.method_33098(y);
      var state = level.method_8320(cursor);
      // A block counts if it has any collision shape or any fluid. The result is its top face, y +
      // 1.
      if (!state.method_26220(level, cursor).method_1110() || !state.method_26227().method_15769()) {
        return new class_243(parrot.method_23317(), y + 1, parrot.method_23321());
      }
    }
    // Null means every block down to the minimum height was empty.
    return null;
  }

  public static boolean eligible(class_1453 parrot, class_243 surface) {
    // The surface may be null. That only matters for Theo and Wemmbu, who then fail the check. For
    // example, y 80 over a surface at 64 gives 16, which passes.
    return !parrot.method_5765() && !parrot.method_24345()
        // Parrots strike from any height; Theo and Wemmbu need 15 blocks above a surface.
        && (ParrotGameplay.isParrot(parrot)
            || surface != null && parrot.method_23318() - surface.field_1351 >= 15);
  }

  /**
   * Fires the variant's deployable at the player: the parrot throws a poison
   * splash potion, Theo drops a primed TNT minecart, Wemmbu calls an orbital
   * strike on the player's position.
   */
  public static void fire(class_3218 level, class_1453 parrot, class_1657 player) {
    switch (ParrotGameplay.character(parrot.method_6584())) {
      // The parrot is passed as owner, so OrbitalStrike also tags this TNT with WEMMBU_TNT_TAG.
      case WEMMBU -> OrbitalStrike.fire(level, parrot, player.method_73189());
      case THEO -> {
        var cart = class_1299.field_6053.method_5883(level, class_3730.field_16461);
        // Entity creation can fail. If so, nothing is spawned and no sound plays.
        if (cart == null) {
          return;
        }
        // The cart spawns 0.6 below the parrot.
        cart.method_5814(parrot.method_23317(), parrot.method_23318() - 0.6, parrot.method_23321());
        cart.method_18800(0, -0.15, 0); // start the fall with a small downward push
        cart.method_5780(DROP_TAG);
        level.method_8649(cart);
        // Prime the cart right away, with the parrot as the responsible attacker.
        cart.method_7575(level.method_48963().method_48819(cart, parrot));
      }
      case PARROT -> {
        var item = new class_1799(class_1802.field_8436);
        item.method_57379(class_9334.field_49651, new class_1844(class_1847.field_8980));
        var potion = new class_10691(level, parrot, item);
        potion.method_5780(DROP_TAG);
        potion.method_5814(parrot.method_23317(), parrot.method_23318() + 0.1, parrot.method_23321());
        // Aim slightly above the player and lift the arc with horizontal distance.
        var aim = player.method_73189().method_1031(0, 0.3, 0).method_1020(potion.method_73189());
        var horizontal = Math.hypot(aim.field_1352, aim.field_1350);
        // The lift grows with horizontal distance. A 10-block throw adds 1.2 to the vertical
        // component. Speed is 0.7 and spread is 0.
        potion.method_7485(aim.field_1352, aim.field_1351 + horizontal * 0.12, aim.field_1350, 0.7f, 0);
        level.method_8649(potion);
        level.method_8396(null, parrot.method_24515(), class_3417.field_14910, class_3419.field_15254, 0.8f, 1.0f);
      }
    }
  }
}
