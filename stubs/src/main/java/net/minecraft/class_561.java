// Stand-in for the game's class class_561 (the game is not served): called members only.
package net.minecraft;

public class class_561 extends class_583<class_10042> {
    public class_561(class_630 root) {
        super(root);
    }
}
