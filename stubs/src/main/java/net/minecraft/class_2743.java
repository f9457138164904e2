// Stand-in for the game's class class_2743 (the game is not served): called members only.
package net.minecraft;

public class class_2743 {
    private final int entityId;
    private final class_243 velocity;

    /** The entity's current velocity, for its client. */
    public class_2743(class_1297 entity) {
        this.entityId = entity.method_5628();
        this.velocity = entity.method_18798();
    }

}
