// Stand-in for the game's class class_5281 (the game is not served): called members only.
package net.minecraft;

/** A world view used while a chunk is decorated. */
public interface class_5281 {
    class_3218 method_8410();

    default class_5455 method_30349() {
        return method_8410().method_30349();
    }

    default boolean method_8649(class_1297 entity) {
        return method_8410().method_8649(entity);
    }
}
