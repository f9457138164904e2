/*
 * Smooths the view while WemmbuPilot or HeroPilot is running, easing a yaw and pitch toward either
 * the camera's own angles or an aim point, and derives a hand sway from how fast those angles
 * turn. update runs once per frame. It resets and returns false when no pilot runs or a client
 * check fails; otherwise it advances the shared static state and returns true. yaw and pitch then
 * read the eased angles. handYaw and handPitch return the sway instead of the passed value only
 * while active and a pilot runs.
 */
package dev.sollaro.cursed.potion;

import dev.sollaro.cursed.hero.HeroPilot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

@Environment(EnvType.CLIENT)
public final class WemmbuPilotCamera {
    /**
     * System.nanoTime of the last active update; it is only read while active is true.
     */
    private static long previousFrame;
    /**
     * Eased angles, seeded from the camera on the first active frame so easing starts without a
     * jump.
     */
    private static float yaw;
    private static float pitch;
    /**
     * Sway angles start at 0 and are eased toward targets clamped to -2..2, so they stay within
     * that range.
     */
    private static float handYaw;
    private static float handPitch;
    /**
     * reset clears this, and update sets it on the first frame that passes its checks.
     */
    private static boolean active;

    private WemmbuPilotCamera() {
    }

    public static void reset() {
        active = false;
        previousFrame = 0L;
        handYaw = 0.0F;
        handPitch = 0.0F;
    }

    public static float handYaw(float vanilla) {
        return active && (WemmbuPilot.running() || HeroPilot.running()) ? handYaw : vanilla;
    }

    public static float handPitch(float vanilla) {
        return active && (WemmbuPilot.running() || HeroPilot.running()) ? handPitch : vanilla;
    }

    public static boolean update(class_4184 camera, float partial) {
        var mc = class_310.method_1551();
        if ((!WemmbuPilot.running() && !HeroPilot.running())
            || mc.field_1724 == null || mc.field_1687 == null || mc.field_1755 != null
            || !mc.field_1690.method_31044().method_31034()) {
            reset();
            return false;
        }
        var now = System.nanoTime();
        // Frame time in seconds, clamped to 0..0.05 so a stall eases at most as if 50 ms had
        // passed. The first active frame gets 0, which makes blend 0 and skips the sway step.
        var dt = active ? class_3532.method_15350((now - previousFrame) * 1.0E-9, 0.0, 0.05) : 0.0;
        previousFrame = now;
        if (!active) {
            yaw = camera.method_19330();
            pitch = camera.method_19329();
            active = true;
        }
        var targetYaw = camera.method_19330();
        var targetPitch = camera.method_19329();
        // By default the target is the camera's own angles, and an aim point overrides them. Yaw
        // is atan2(-dx, dz) in degrees and pitch is minus atan2(dy, horizontal length): a point
        // straight along +z and level with the camera gives yaw 0 and pitch 0.
        if (HeroPilot.running() && HeroPilot.trackTarget()) {
            var delta = HeroPilot.aim().method_1020(camera.method_71156());
            targetYaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
            targetPitch = (float) -Math.toDegrees(Math.atan2(delta.field_1351, delta.method_37267()));
        } else if (WemmbuPilot.phase == WemmbuPilot.Phase.DIVE
            || WemmbuPilot.phase == WemmbuPilot.Phase.SMASH
            || WemmbuPilot.phase == WemmbuPilot.Phase.MELEE
            && !WemmbuGroundNavigator.crawling(mc.field_1724)
            && mc.field_1724.method_73189().method_1025(WemmbuPotionClient.targetPosition) < 6.0 * 6.0) {
            var entity = mc.field_1687.method_8469(WemmbuPotionClient.target);
            if (entity instanceof class_1309 living && living.method_5805()) {
                var aim = WemmbuTargets.approach(mc.field_1724, living);
                // Aims at 55% of the approached entity's height above its interpolated position.
                var delta = aim.method_30950(partial).method_1031(0.0, aim.method_17682() * 0.55, 0.0)
                    .method_1020(camera.method_71156());
                targetYaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
                targetPitch = (float) -Math.toDegrees(Math.atan2(delta.field_1351, delta.method_37267()));
            } else if (WemmbuPotionClient.target >= 0) {
                var delta = WemmbuPotionClient.targetPosition
                    .method_1031(0.0, WemmbuPotionClient.targetHeight * 0.55, 0.0)
                    .method_1020(camera.method_71156());
                targetYaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
                targetPitch = (float) -Math.toDegrees(Math.atan2(delta.field_1351, delta.method_37267()));
            }
        }
        // Exponential blend: at dt 0.05 it is 1 - e^-1.4, about 0.75, and at dt 0.0167 (60 fps)
        // about 0.37. The yaw difference passes through method_15393, while pitch uses the raw
        // difference.
        var blend = 1.0 - Math.exp(-28.0 * dt);
        var previous = yaw;
        var previousPitch = pitch;
        yaw = (float) (yaw + class_3532.method_15393(targetYaw - yaw) * blend);
        pitch = (float) (pitch + (targetPitch - pitch) * blend);
        // The sway target is the turn rate in degrees per second times 0.003, clamped to ±2, and
        // eased at a slower rate; for example, a 200 deg/s turn gives 0.6. The dt check avoids
        // dividing by zero.
        if (dt > 0.0) {
            var amount = 1.0 - Math.exp(-18.0 * dt);
            handYaw = (float) (handYaw + (class_3532.method_15363(class_3532.method_15393(yaw - previous) / (float) dt
                * 0.003F, -2.0F, 2.0F) - handYaw) * amount);
            handPitch = (float) (handPitch + (class_3532.method_15363((pitch - previousPitch) / (float) dt * 0.003F,
                -2.0F, 2.0F) - handPitch) * amount);
        }
        return true;
    }

    public static float yaw() {
        return yaw;
    }

    public static float pitch() {
        return pitch;
    }
}
