// Stand-in for the game's class class_609 (the game is not served): called members only.
package net.minecraft;

public class class_609 extends class_583<class_10067> {
    public class_609(class_630 root) {
        super(root);
    }
}
