// Stand-in for the game's class class_608 (the game is not served): called members only.
package net.minecraft;

public class class_608 extends class_583<class_10429> {
    public class_608(class_630 root) {
        super(root);
    }

    public class_630 method_2834() {
        return method_63512().method_32086("head");
    }
}
