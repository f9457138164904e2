// Stand-in for the game's class class_10169 (the game is not served): called members only.
package net.minecraft;

public class class_10169 extends class_3879<class_10055> {
    public class_10169(class_630 root) {
        super(root, class_12249::method_75994);
    }
}
