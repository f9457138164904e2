/*
 * Decides on the client whether a chest or item frame in the Golden City should be skipped for
 * rendering because it is far from the camera. hide culls only when culling is enabled, a level is
 * loaded and is class_1937.field_25179, and FarlandsAtlasClient reports a supported server. Both
 * the camera and the target must also lie in the city's central disc. configure sets the distance
 * limits and forces the camera test to be recomputed.
 */
package dev.sollaro.cursed.farlands;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

/** Client-side distance culling for chests and item frames inside the Golden City. */
@Environment(EnvType.CLIENT)
public final class GoldenRenderCulling {
  private static boolean enabled = true;
  private static int chestDistance = 32;
  private static int frameDistance = 24;
  private static class_243 previousCamera;
  private static class_638 previousLevel;
  private static boolean cameraInside;

  public static void configure(boolean value, int chests, int frames) {
    enabled = value;
    // Limits are clamped to 16 to 128 blocks. Clearing previousCamera makes the next hide call
    // recompute cameraInside.
    chestDistance = Math.clamp(chests, 16, 128);
    frameDistance = Math.clamp(frames, 16, 128);
    previousCamera = null;
  }

  public static boolean enabled() {
    return enabled;
  }

  public static int chestDistance() {
    return chestDistance;
  }

  public static int frameDistance() {
    return frameDistance;
  }

  public static boolean inside(class_2338 pos) {
    if (pos.method_10264() < 96 || pos.method_10264() > 180
      || FarlandsLayout.zone(pos.method_10263(), pos.method_10260()) != FarlandsLayout.Zone.GOLDEN_CITY) {
      return false;
    }
    var local = GoldenCity.local(pos.method_10263(), pos.method_10260());
    // A disc of radius 81 centred at local u -55, v 0, limited to y 96 to 180. Widening to long
    // keeps the squares from overflowing int.
    long u = local.u() + 55L;
    long v = local.v();
    return u * u + v * v <= 81L * 81L;
  }

  public static boolean hide(class_2338 target, boolean itemFrame, class_243 camera) {
    if (!enabled) {
      return false;
    }
    var client = class_310.method_1551();
    if (client.field_1687 == null
      || !client.field_1687.method_27983().equals(class_1937.field_25179)
      || !FarlandsAtlasClient.supportedServer()) {
      return false;
    }
    // Recomputed only when the camera vector or the level instance changes.
    if (camera != previousCamera || client.field_1687 != previousLevel) {
      previousCamera = camera;
      previousLevel = client.field_1687;
      cameraInside = inside(class_2338.method_49638(camera));
    }
    if (!cameraInside || !inside(target)) {
      return false;
    }
    int range = itemFrame ? frameDistance : chestDistance;
    // Squared distances avoid a square root. With the default chest range of 32, a chest is hidden
    // beyond squared distance 1024.
    return target.method_19770(camera) > range * range;
  }

  private GoldenRenderCulling() {}
}
