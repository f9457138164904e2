// Stand-in for the game's class class_949 (the game is not served): called members only.
package net.minecraft;

public class class_949<T extends class_1628> extends class_922<T, class_10042, class_583<class_10042>> {
    public class_949(class_5617.class_5618 context) {
        super(context, new class_583<>(new class_630()), 0.0F);
    }

    public class_10042 method_62540() {
        return new class_10042();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62539(T entity, class_10042 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_3885(class_10042 state) {
        return null;
    }
}
