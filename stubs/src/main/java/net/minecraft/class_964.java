// Stand-in for the game's class class_964 (the game is not served): called members only.
package net.minecraft;

public class class_964 extends class_922<class_1528, class_10083, class_621> {
    public class_964(class_5617.class_5618 context) {
        super(context, new class_621(new class_630()), 0.0F);
    }

    public class_10083 method_62577() {
        return new class_10083();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62576(class_1528 entity, class_10083 state, float tickProgress) {
    }
}
