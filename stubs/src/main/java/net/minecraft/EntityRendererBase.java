// Stand-in for the game's entity renderer base (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** An entity renderer. Drawing is not rebuilt. */
public abstract class EntityRendererBase<T extends class_1297, S extends class_10017> {
    protected EntityRendererBase(class_5617.class_5618 context) {
    }

    /** Frustum culling is not rebuilt: every entity is kept. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }
}
