// Stand-in for the game's class class_969 (the game is not served): called members only.
package net.minecraft;

public class class_969 extends class_922<class_1493, class_10085, class_624> {
    public class_969(class_5617.class_5618 context) {
        super(context, new class_624(new class_630()), 0.0F);
    }

    public class_10085 method_62583() {
        return new class_10085();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62581(class_1493 entity, class_10085 state, float tickProgress) {
    }
}
