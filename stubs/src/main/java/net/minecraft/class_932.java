// Stand-in for the game's class class_932 (the game is not served): called members only.
package net.minecraft;

public class class_932 extends class_922<class_1308, class_10053, class_583<class_10053>> {
    public class_932(class_5617.class_5618 context) {
        super(context, new class_583<>(new class_630()), 0.0F);
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_4087(class_10053 state) {
        return null;
    }
}
