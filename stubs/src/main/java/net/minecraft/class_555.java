// Stand-in for the game's class class_555 (the game is not served): called members only.
package net.minecraft;

public class class_555 extends class_583<class_10042> {
    public class_555(class_630 root) {
        super(root);
    }

    /** Posing the parts is not rebuilt. */
    public void method_62065(class_10042 state) {
    }
}
