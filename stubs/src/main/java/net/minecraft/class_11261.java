// Stand-in for the game's class class_11261 (the game is not served): called members only.
package net.minecraft;

public class class_11261 extends class_922<class_11187, class_11262, class_11260> {
    public class_11261(class_5617.class_5618 context) {
        super(context, new class_11260(new class_630()), 0.0F);
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_70942(class_11187 entity, class_11262 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_70943(class_11262 state) {
        return null;
    }
}
