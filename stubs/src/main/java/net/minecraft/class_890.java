// Stand-in for the game's class class_890 (the game is not served): called members only.
package net.minecraft;

public class class_890 extends class_922<class_1551, class_10086, class_564> {
    public class_890(class_5617.class_5618 context) {
        super(context, new class_564(new class_630()), 0.0F);
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62369(class_1642 zombie, class_10086 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_4163(class_10086 state) {
        return null;
    }
}
