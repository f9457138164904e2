// Stand-in for the game's class class_2783 (the game is not served): called members only.
package net.minecraft;

public class class_2783 {
    private final int entityId;
    private final class_1293 effect;
    private final boolean keepFading;

    /**
     * Tells a client about an effect on the entity with the given id.
     */
    public class_2783(int entityId, class_1293 effect, boolean keepFading) {
        this.entityId = entityId;
        this.effect = effect;
        this.keepFading = keepFading;
    }
}
