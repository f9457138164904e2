// Stand-in for the game's class class_5772 (the game is not served): called members only.
package net.minecraft;

public class class_5772 extends class_583<class_10000> {
    public class_5772(class_630 root) {
        super(root);
    }
}
