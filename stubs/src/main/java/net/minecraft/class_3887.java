// Stand-in for the game's class class_3887 (the game is not served): called members only.
package net.minecraft;

/** A feature layer drawn over an entity's model. */
public abstract class class_3887<S extends class_10017, M extends class_583<? super S>> {
    private final class_3883<S, M> context;

    public class_3887(class_3883<S, M> context) {
        this.context = context;
    }

    public M method_17165() {
        return context.model();
    }

    public abstract void method_4199(class_4587 pose, class_11659 queue, int light, S state, float yaw, float pitch);
}
