// Stand-in for the game's class class_930 (the game is not served): called members only.
package net.minecraft;

public class class_930 extends class_922<class_1453, class_10051, class_584> {
    public class_930(class_5617.class_5618 context) {
        super(context, new class_584(new class_630()), 0.0F);
    }

    public class_10051 method_62503() {
        return new class_10051();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62502(class_1453 entity, class_10051 state, float tickProgress) {
    }
}
