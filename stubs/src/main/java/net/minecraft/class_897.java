// Stand-in for the game's class class_897 (the game is not served): called members only.
package net.minecraft;

/** An entity renderer. Drawing is not rebuilt. */
public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected class_897(class_5617.class_5618 context) {
    }

    /** Frustum culling is not rebuilt: every entity is kept. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }
}
