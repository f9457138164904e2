// Stand-in for the game's class class_898 (the game is not served): called members only.
package net.minecraft;

public class class_898 {
    /** The render state of an entity; entity renderers are not run here, so it is a bare state. */
    public class_10017 method_72977(class_1297 entity, float tickDelta) {
        return entity instanceof class_1657 ? new class_10055() : new class_10017();
    }
}
