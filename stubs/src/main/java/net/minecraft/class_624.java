// Stand-in for the game's class class_624 (the game is not served): called members only.
package net.minecraft;

public class class_624 extends class_583<class_10085> {
    public class_624(class_630 root) {
        super(root);
    }
}
