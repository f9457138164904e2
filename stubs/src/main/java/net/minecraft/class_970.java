// Stand-in for the game's class class_970 (the game is not served): called members only.
package net.minecraft;

/** The armor layer. Drawing equipment is not rebuilt. */
public class class_970<S extends class_10034, M extends class_572<S>, A extends class_572<S>> extends class_3887<S, M> {
    public class_970(class_3883<S, M> context, class_11677<A> models, Object equipment) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 pose, class_11659 queue, int light, S state, float yaw, float pitch) {
    }
}
