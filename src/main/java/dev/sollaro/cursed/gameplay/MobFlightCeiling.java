/*
 * Limits how high mobs fly. maximum() gives an entity's ceiling, waypoint() keeps a point 2 blocks
 * under it, and enforce() pulls the listed mob types back down and limits their upward speed.
 */
package dev.sollaro.cursed.gameplay;

import net.minecraft.class_1297;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_243;

public final class MobFlightCeiling {
    public static final double MAX_Y = 300.0;

    private MobFlightCeiling() {}

    public static double maximum(class_1297 entity) {
        // The ceiling is the lower of 300 and the level's method_31600 plus 1 minus the entity's
        // height, so the top of its box stays at or below that value plus 1.
        return Math.min(MAX_Y, entity.method_73183().method_31600() + 1 - entity.method_17682());
    }

    public static class_243 waypoint(class_1297 entity, class_243 point) {
        return new class_243(point.field_1352, Math.min(point.field_1351, maximum(entity) - 2.0), point.field_1350);
    }

    public static void enforce(class_1297 entity) {
        // Only class_1593, class_1551 and class_1528 are limited; any other entity is left
        // unchanged.
        if (!(entity instanceof class_1593) && !(entity instanceof class_1551)
                && !(entity instanceof class_1528)) {
            return;
        }
        double maximum = maximum(entity);
        if (entity.method_23318() > maximum) {
            entity.method_5814(entity.method_23317(), maximum, entity.method_23321());
            entity.field_64356 = true;
        }
        class_243 motion = entity.method_18798();
        // Upward speed is cut to the room left, so one tick's motion cannot pass the ceiling.
        // Example: ceiling 255, y 254.5, upward 1.2 becomes 0.5.
        double upward = Math.max(0.0, maximum - entity.method_23318());
        if (motion.field_1351 > upward) {
            entity.method_18800(motion.field_1352, upward, motion.field_1350);
            entity.field_64356 = true;
        }
    }
}
