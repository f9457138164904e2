// Stand-in for the game's class class_929 (the game is not served): called members only.
package net.minecraft;

public class class_929 extends class_922<class_1451, class_10008, class_583<class_10008>> {
    public class_929(class_5617.class_5618 context) {
        super(context, new class_583<>(new class_630()), 0.0F);
    }

    public class_10008 method_62394() {
        return new class_10008();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62395(class_1451 entity, class_10008 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_4078(class_10008 state) {
        return null;
    }
}
