/*
 * Decides which entity or part of a living target to aim at, reach and fly to. A class_1510 target
 * is treated as a set of parts; any other target is treated as itself. The ray and reach helpers
 * test each part's box and keep the nearest hit or the nearest reachable part. The flight helpers
 * give a point, height and velocity to steer by. smashWindow predicts a falling player's path tick
 * by tick to decide whether it comes within range of the target.
 */
package dev.sollaro.cursed.potion;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public final class WemmbuTargets {
    /**
     * For class_1510, field_7017 stands in for the whole target, and feet and height read from
     * that part.
     */
    public static class_1297 part(class_1309 target) {
        return target instanceof class_1510 dragon ? dragon.field_7017 : target;
    }

    public static class_243 feet(class_1309 target) {
        return part(target).method_73189();
    }

    public static float height(class_1309 target) {
        return part(target).method_17682();
    }

    public static class_1297[] parts(class_1309 target) {
        return target instanceof class_1510 dragon ? dragon.method_5690() : new class_1297[] {target};
    }

    /**
     * Returns the nearest point where the segment from-to enters any part box grown by 0.35, or
     * empty if none is hit. Squared distances are compared, so no square root is taken.
     */
    public static Optional<class_243> ray(class_1309 target, class_243 from, class_243 to) {
        class_243 best = null;
        var distance = Double.MAX_VALUE;
        for (var part : parts(target)) {
            var hit = part.method_5829().method_1014(0.35).method_992(from, to);
            if (hit.isPresent() && from.method_1025(hit.get()) < distance) {
                best = hit.get();
                distance = from.method_1025(best);
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Runs the same search as ray, but from method_33571 along method_5720 scaled by reach, and
     * returns the first part hit instead of the point. Returns null when nothing is hit.
     */
    public static class_1297 aimedPart(class_1657 player, class_1309 target, double reach) {
        var from = player.method_33571();
        var to = from.method_1019(player.method_5720().method_1021(reach));
        class_1297 best = null;
        var distance = Double.MAX_VALUE;
        for (var part : parts(target)) {
            var hit = part.method_5829().method_1014(0.35).method_992(from, to);
            if (hit.isPresent() && from.method_1025(hit.get()) < distance) {
                best = part;
                distance = from.method_1025(hit.get());
            }
        }
        return best;
    }

    /**
     * Tries the preferred part first. Failing that, it picks the nearest part within reach that
     * has a clear line, so null means no part can be reached. distance starts at reach squared, so
     * the <= check also caps the range.
     */
    public static class_1297 reachable(class_1657 player, class_1309 target, double reach) {
        var eye = player.method_33571();
        var preferred = part(target);
        if (reachable(player, preferred, eye, reach)) {
            return preferred;
        }
        class_1297 best = null;
        var distance = reach * reach;
        for (var part : parts(target)) {
            var partDistance = part.method_5829().method_49271(eye);
            if (partDistance <= distance && reachable(player, part, eye, reach)) {
                best = part;
                distance = partDistance;
            }
        }
        return best;
    }

    /**
     * Casts from the eye to the point of the box nearest the eye, clamping each coordinate into
     * the box. A block between them therefore blocks reach even when the box is in range; the cast
     * must report field_1333 to count.
     */
    private static boolean reachable(class_1657 player, class_1297 part, class_243 eye, double reach) {
        var box = part.method_5829();
        if (box.method_49271(eye) > reach * reach) {
            return false;
        }
        var point = new class_243(
            Math.clamp(eye.field_1352, box.field_1323, box.field_1320),
            Math.clamp(eye.field_1351, box.field_1322, box.field_1325),
            Math.clamp(eye.field_1350, box.field_1321, box.field_1324));
        return player.method_73183().method_17742(new class_3959(
            eye, point, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player))
            .method_17783() == class_239.class_240.field_1333;
    }

    /**
     * For class_1510, prefers the part whose field_7006 is body, then field_7017; any other target
     * is returned as it is.
     */
    public static class_1297 approach(class_1657 player, class_1309 target) {
        if (target instanceof class_1510 dragon) {
            for (var part : dragon.method_5690()) {
                if (part.field_7006.equals("body")) {
                    return part;
                }
            }
            return dragon.field_7017;
        }
        return target;
    }

    public static class_243 flightPoint(class_1657 player, class_1309 target) {
        var entity = approach(player, target);
        // For class_1510 the point is raised by 65% of the part's height; other targets use their
        // position unchanged.
        return entity.method_73189().method_1031(0.0,
            target instanceof class_1510 ? entity.method_17682() * 0.65 : 0.0, 0.0);
    }

    public static float flightHeight(class_1657 player, class_1309 target) {
        return target instanceof class_1510 ? 1.8F : target.method_17682();
    }

    /**
     * For class_1510, velocity is the part's movement from its previous-position fields. If that
     * exceeds 6 blocks per tick (36 squared), the target's own velocity is used instead.
     */
    public static class_243 velocity(class_1657 player, class_1309 target) {
        if (!(target instanceof class_1510)) {
            return target.method_18798();
        }
        var part = approach(player, target);
        var value = part.method_73189().method_1023(part.field_6014, part.field_6036, part.field_5969);
        return value.method_1027() > 36.0 ? target.method_18798() : value;
    }

    public static boolean smashWindow(class_1657 player, class_1309 target, class_1297 body) {
        // Succeeds at once when a part is reachable within 3.3 and field_6017 is already above
        // 1.5.
        if (reachable(player, target, 3.3) != null && player.field_6017 > 1.5) {
            return true;
        }
        var position = player.method_73189();
        var velocity = player.method_60478();
        var targetVelocity = target.method_18798();
        // Speeds above 16 blocks per tick (256 squared) are rejected outright.
        if (velocity.method_1027() > 256.0) {
            return false;
        }
        // A target that is on the ground is predicted to move only horizontally.
        if (target.method_24828()) {
            targetVelocity = targetVelocity.method_18805(1.0, 0.0, 1.0);
        }
        if (target instanceof class_1510) {
            targetVelocity = body.method_73189().method_1023(body.field_6014, body.field_6036, body.field_5969);
            if (targetVelocity.method_1027() > 36.0) {
                targetVelocity = target.method_18798();
            }
        }
        // Simulate the player's fall for up to 12 ticks against the target's predicted box.
        var height = 0.0;
        // Each tick moves the position, adds any downward motion to height and shifts the box by
        // targetVelocity times the tick number. Velocity then scales by 0.91 horizontally, and
        // vertically becomes (vy - 0.08) * 0.98: from rest, vy goes to -0.0784 and then about
        // -0.155.
        for (int tick = 1; tick <= 12; tick++) {
            position = position.method_1019(velocity);
            height += Math.max(0.0, -velocity.field_1351);
            var box = body.method_5829().method_997(targetVelocity.method_1021(tick));
            // Dropping below a grounded target's box bottom, minus 0.1, ends the check with false.
            if (target.method_24828() && position.field_1351 < box.field_1322 - 0.1) {
                return false;
            }
            // A hit needs more than 1.5 blocks fallen and a point 1.62 times method_55693 above
            // the predicted position within 3.1 of the box.
            if (height > 1.5 && box.method_49271(position.method_1031(0.0, 1.62 * player.method_55693(), 0.0)) < 3.1 * 3.1) {
                return true;
            }
            velocity = new class_243(velocity.field_1352 * 0.91, (velocity.field_1351 - 0.08) * 0.98, velocity.field_1350 * 0.91);
        }
        return false;
    }

    private WemmbuTargets() {
    }
}
