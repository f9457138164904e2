/*
 * Client-side obstacle avoidance for flight. steer returns the point to fly toward: the desired
 * target, a held detour waypoint or a fallback. Probing runs at most once every 5 ticks. When the
 * straight path, or the momentum path at speed, is blocked, five detour points are tried in order,
 * and the first clear one is held for 25 ticks or until within 2 blocks. All state is static;
 * reset clears it.
 */
package dev.sollaro.cursed.potion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class WemmbuFlightNavigator {
  public static void reset() {
    waypoint = null;
    nextProbe = 0;
    until = 0;
  }

  public static class_243 steer(class_746 player, class_243 desired, int gameTime) {
    // Rays start at half the player's height above its position, and never less than 0.3.
    class_243 from = player.method_73189().method_1031(
        0.0,
        Math.max(0.3, player.method_17682() * 0.5),
        0.0
    );
    // A held waypoint is dropped once it expires or the player is within 2 blocks (squared 4.0).
    if (waypoint != null && (gameTime >= until
        || from.method_1025(waypoint) < 4.0)) {
      waypoint = null;
    }
    // Between probes, the last choice is returned unchanged.
    if (gameTime < nextProbe) return waypoint == null ? desired : waypoint;
    nextProbe = gameTime + 5;

    class_243 aim = waypoint == null ? desired : waypoint;
    class_243 toward = aim.method_1020(from).method_1029();
    // Probe length is speed × 8, clamped to 6..14, but never past 1 block short of the aim and
    // never negative. For example, speed 1.0 gives 8, and an aim 5 blocks away cuts it to 4.
    double travel = Math.max(0.0, Math.min(
        aim.method_1022(from) - 1.0,
        Math.min(14.0, Math.max(6.0, player.method_18798().method_1033() * 8.0))
    ));
    class_243 actualVelocity = player.method_18798().method_1029();
    // Probe both toward the aim and along the current momentum when moving fast.
    boolean clear = !blocked(player, from, from.method_1019(toward.method_1021(travel)))
        && !(player.method_18798().method_1033() > 0.3
            && blocked(player, from, from.method_1019(actualVelocity.method_1021(travel))));
    if (clear) return aim;

    // The detours use the horizontal part of the direction. If that is nearly vertical, the
    // player's look direction is flattened instead.
    class_243 flat = toward.method_18805(1.0, 0.0, 1.0).method_1029();
    if (flat.method_1027() < 0.1) flat = player.method_5720().method_18805(1.0, 0.0, 1.0).method_1029();
    // right is the horizontal perpendicular to flat.
    class_243 right = new class_243(-flat.field_1350, 0.0, flat.field_1352);
    // In order, the detours are: 5 ahead and 10 up, 9 right and 6 up, 9 left and 6 up, 12 straight
    // up, and 8 back and 5 up.
    class_243[] candidates = new class_243[] {
        from.method_1019(flat.method_1021(5.0)).method_1031(0.0, 10.0, 0.0),
        from.method_1019(right.method_1021(9.0)).method_1031(0.0, 6.0, 0.0),
        from.method_1019(right.method_1021(-9.0)).method_1031(0.0, 6.0, 0.0),
        from.method_1031(0.0, 12.0, 0.0),
        from.method_1020(flat.method_1021(8.0)).method_1031(0.0, 5.0, 0.0)
    };
    for (class_243 candidate : candidates) {
      if (!blocked(player, from, candidate)) {
        waypoint = candidate;
        until = gameTime + 25;
        return candidate;
      }
    }
    // When every detour is blocked, this fallback backs off 6 and rises 3. It is not stored as a
    // waypoint, so the next probe searches again.
    return from.method_1020(flat.method_1021(6.0)).method_1031(0.0, 3.0, 0.0);
  }

  private static boolean blocked(class_746 player, class_243 from, class_243 to) {
    class_1937 level = player.method_73183();
    if (!level.method_22340(class_2338.method_49638(from))
        || !level.method_22340(class_2338.method_49638(to))) return true;
    // Three parallel rays offset only along X give the probe some width. Any hit marks the path
    // blocked.
    for (double offset : new double[] {-0.35, 0.0, 0.35}) {
      if (level.method_17742(new class_3959(
          from.method_1031(offset, 0.0, 0.0),
          to.method_1031(offset, 0.0, 0.0),
          class_3959.class_3960.field_17558,
          class_3959.class_242.field_1348,
          player
      )).method_17783() != class_239.class_240.field_1333) return true;
    }
    return false;
  }

  private static class_243 waypoint;
  private static int until;
  private static int nextProbe;

  private WemmbuFlightNavigator() {}
}
