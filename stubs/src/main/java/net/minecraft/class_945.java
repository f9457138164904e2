// Stand-in for the game's class class_945 (the game is not served): called members only.
package net.minecraft;

public class class_945 extends class_922<class_1621, class_10067, class_609> {
    public class_945(class_5617.class_5618 context) {
        super(context, new class_609(new class_630()), 0.0F);
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62531(class_1621 entity, class_10067 state, float tickProgress) {
    }
}
