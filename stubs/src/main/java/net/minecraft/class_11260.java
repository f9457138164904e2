// Stand-in for the game's class class_11260 (the game is not served): called members only.
package net.minecraft;

public class class_11260 extends class_583<class_11262> {
    public class_11260(class_630 root) {
        super(root);
    }
}
