// Stand-in for the game's class class_7287 (the game is not served): called members only.
package net.minecraft;

public class class_7287 extends class_922<class_7260, class_10081, class_7280> {
    public class_7287(class_5617.class_5618 context) {
        super(context, new class_7280(new class_630()), 0.0F);
    }

    public class_10081 method_62573() {
        return new class_10081();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62572(class_7260 entity, class_10081 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_42606(class_10081 state) {
        return null;
    }
}
