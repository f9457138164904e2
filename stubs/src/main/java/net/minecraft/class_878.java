// Stand-in for the game's class class_878 (the game is not served): called members only.
package net.minecraft;

public class class_878 extends class_922<class_1545, class_10042, class_555> {
    public class_878(class_5617.class_5618 context) {
        super(context, new class_555(new class_630()), 0.0F);
    }

    public class_10042 method_62384() {
        return new class_10042();
    }
}
