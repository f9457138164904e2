// Stand-in for the game's class class_3879 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Function;

/** A model: its root part and the render layer it draws a texture with (drawing is not rebuilt). */
public abstract class class_3879<S> {
    private final class_630 root;
    private final Function<class_2960, class_1921> layerFactory;

    public class_3879(class_630 root, Function<class_2960, class_1921> layerFactory) {
        this.root = root;
        this.layerFactory = layerFactory;
    }

    public class_630 method_63512() {
        return root;
    }

    public class_1921 method_23500(class_2960 texture) {
        return layerFactory.apply(texture);
    }
}
