// Stand-in for the game's class class_7288 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Function;

/** A textured layer over the model whose alpha follows the state. Drawing is not rebuilt. */
public class class_7288<S extends class_10042, M extends class_583<? super S>> extends class_3887<S, M> {
    public class_7288(class_3883<S, M> context, Function<S, class_2960> texture, Alpha<S> alpha, M model,
                      Function<class_2960, class_1921> layerFactory, boolean flag) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 pose, class_11659 queue, int light, S state, float yaw, float pitch) {
    }

    /** The layer's alpha for a state and the tick progress. */
    @FunctionalInterface
    public interface Alpha<S> {
        float apply(S state, float tickProgress);
    }
}
