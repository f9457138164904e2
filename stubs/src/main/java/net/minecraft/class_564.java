// Stand-in for the game's class class_564 (the game is not served): called members only.
package net.minecraft;

public class class_564 extends class_583<class_10086> {
    public class_564(class_630 root) {
        super(root);
    }
}
