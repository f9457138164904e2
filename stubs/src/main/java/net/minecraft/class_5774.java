// Stand-in for the game's class class_5774 (the game is not served): called members only.
package net.minecraft;

public class class_5774 extends class_922<class_5762, class_10000, class_5772> {
    public class_5774(class_5617.class_5618 context) {
        super(context, new class_5772(new class_630()), 0.0F);
    }

    public class_10000 method_62378() {
        return new class_10000();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62379(class_5762 entity, class_10000 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_33306(class_10000 state) {
        return null;
    }
}
