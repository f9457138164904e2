// Stand-in for the game's class class_5454 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Consumer;

/** Where a teleport takes an entity: world, position, velocity, facing, and what runs after it. */
public class class_5454 {
    /** Does nothing after the teleport. */
    public static final Consumer<class_1297> field_52246 = entity -> {
    };

    final class_3218 world;
    final class_243 position;
    final class_243 velocity;
    final float yaw;
    final float pitch;
    final Consumer<class_1297> postTransition;

    public class_5454(class_3218 world, class_243 position, class_243 velocity, float yaw, float pitch,
            Consumer<class_1297> postTransition) {
        this.world = world;
        this.position = position;
        this.velocity = velocity;
        this.yaw = yaw;
        this.pitch = pitch;
        this.postTransition = postTransition;
    }
}
