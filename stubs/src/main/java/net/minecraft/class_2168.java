// Stand-in for the game's class class_2168 (the game is not served): called members only.
package net.minecraft;

/** Who runs a command: the world it runs in, its permission level, and the feedback it was sent. */
public class class_2168 {
    private final class_3218 world;
    final int permissionLevel;
    private final java.util.List<class_2561> feedback = new java.util.ArrayList<>();

    public class_2168(class_3218 world, int permissionLevel) {
        this.world = world;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_9225() {
        return world;
    }

    public void method_9226(java.util.function.Supplier<class_2561> message, boolean broadcastToOps) {
        feedback.add(message.get());
    }
}
