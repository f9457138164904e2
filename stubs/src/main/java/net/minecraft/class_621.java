// Stand-in for the game's class class_621 (the game is not served): called members only.
package net.minecraft;

public class class_621 extends class_583<class_10083> {
    public class_621(class_630 root) {
        super(root);
    }
}
