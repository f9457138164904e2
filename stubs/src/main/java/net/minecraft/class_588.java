// Stand-in for the game's class class_588 (the game is not served): called members only.
package net.minecraft;

public class class_588 extends class_583<class_10052> {
    public class_588(class_630 root) {
        super(root);
    }
}
