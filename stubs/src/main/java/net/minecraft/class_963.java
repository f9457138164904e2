// Stand-in for the game's class class_963 (the game is not served): called members only.
package net.minecraft;

public class class_963 extends class_922<class_1646, class_10080, class_620> {
    public class_963(class_5617.class_5618 context) {
        super(context, new class_620(new class_630()), 0.0F);
    }

    public class_10080 method_62568() {
        return new class_10080();
    }
}
