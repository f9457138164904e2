// Stand-in for the game's class class_583 (the game is not served): called members only.
package net.minecraft;

public class class_583<S extends class_10017> extends class_3879<S> {
    public class_583(class_630 root) {
        super(root, class_12249::method_75994);
    }
}
