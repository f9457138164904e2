// Stand-in for the game's class class_6862 (the game is not served): called members only.
package net.minecraft;

/** A named tag of a registry's values. */
public class class_6862<T> {
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }
}
