/*
 * Turns a desired velocity into one a class_1593 can fly, capping each step's heading change at 6
 * degrees and bounding its speed change. limited is a pure function of the previous and wanted
 * vectors. apply feeds it the entity's method_18798 value and softens the result when method_8587
 * rejects the shifted box. It then writes velocity, yaw and pitch back to the entity.
 */
package dev.sollaro.cursed.battle;

import net.minecraft.class_1593;
import net.minecraft.class_243;
import net.minecraft.class_3532;

public final class GlideSteering {
    /**
     * Maximum heading change per call, in radians (6 degrees is about 0.1047).
     */
    public static final double MAX_TURN = Math.toRadians(6.0);

    public static class_243 limited(class_243 previous, class_243 wanted) {
        // A near-zero wanted vector means no goal, so the previous motion decays to 80% instead of
        // stopping at once.
        if (wanted.method_1027() < 1.0E-6) return previous.method_1021(0.80);
        // From near rest there is no heading to turn from, so the wanted direction is taken
        // directly, with speed capped at 0.45.
        if (previous.method_1027() < 0.01) return wanted.method_1029().method_1021(Math.min(0.45, wanted.method_1033()));
        class_243 old = previous.method_1029();
        class_243 goal = wanted.method_1029();
        double dot = class_3532.method_15350(old.method_1026(goal), -1.0, 1.0);
        double angle = Math.acos(dot);
        class_243 direction = goal;
        if (angle > MAX_TURN) {
            // side is the part of goal perpendicular to old, and rotating old by MAX_TURN toward
            // it gives the capped heading.
            class_243 side = goal.method_1020(old.method_1021(dot));
            // When goal points exactly opposite old, side vanishes, so the horizontal
            // perpendicular (-z, 0, x) is used, or (1, 0, 0) if old is vertical.
            if (side.method_1027() < 1.0E-8) {
                side = new class_243(-old.field_1350, 0.0, old.field_1352);
                if (side.method_1027() < 1.0E-8) side = new class_243(1.0, 0.0, 0.0);
            }
            direction = old.method_1021(Math.cos(MAX_TURN)).method_1019(side.method_1029().method_1021(Math.sin(MAX_TURN)))
                    .method_1029();
        }
        // Speed drops by up to 65% as the requested turn grows. A 90-degree turn (angle/π = 0.5)
        // keeps 1 - 0.325 = 0.675 of the wanted length, and a full reversal keeps 0.35.
        double wantedSpeed = wanted.method_1033() * (1.0 - 0.65 * Math.min(1.0, angle / Math.PI));
        // Speed falls at most 0.16 and rises at most 0.11 per call relative to previous, with a
        // floor of 0.35. For example, previous length 1.0 and wanted speed 0.2 give 0.84.
        double speed = class_3532.method_15350(wantedSpeed,
                Math.max(0.35, previous.method_1033() - 0.16), previous.method_1033() + 0.11);
        return direction.method_1021(speed);
    }

    public static void apply(class_1593 phantom, class_243 wanted) {
        class_243 movement = limited(phantom.method_18798(), wanted);
        // When method_8587 rejects the shifted box, the step shrinks to 35% and gains 0.12 of
        // upward lift.
        if (!phantom.method_73183().method_8587(phantom, phantom.method_5829().method_997(movement)))
            movement = movement.method_1021(0.35).method_1031(0.0, 0.12, 0.0);
        phantom.method_18799(movement);
        // Yaw is updated only when horizontal motion exceeds 0.01, since atan2 of a near-zero
        // horizontal vector gives an unstable heading.
        if (movement.method_37267() > 0.01) {
            float yaw = (float) (Math.toDegrees(Math.atan2(movement.field_1350, movement.field_1352)) - 90.0);
            phantom.method_36456(yaw);
            phantom.method_5847(yaw);
            phantom.method_5636(yaw);
        }
        // Pitch follows the climb angle, so rising motion gives a negative value.
        phantom.method_36457((float) -Math.toDegrees(Math.atan2(movement.field_1351, movement.method_37267())));
        phantom.field_64356 = true;
    }

    private GlideSteering() {}
}
