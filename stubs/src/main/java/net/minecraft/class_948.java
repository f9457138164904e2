// Stand-in for the game's class class_948 (the game is not served): called members only.
package net.minecraft;

public class class_948 extends class_922<class_1473, class_10429, class_608> {
    public class_948(class_5617.class_5618 context) {
        super(context, new class_608(new class_630()), 0.0F);
    }

    public class_10429 method_62537() {
        return new class_10429();
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_65571(class_10429 state) {
        return null;
    }
}
