// Stand-in for the game's class class_620 (the game is not served): called members only.
package net.minecraft;

public class class_620 extends class_583<class_10080> {
    /** The baby mesh is not rebuilt: it is the same mesh. */
    public static final class_9953 field_55116 = mesh -> mesh;

    public class_620(class_630 root) {
        super(root);
    }

    public class_630 method_2838() {
        return method_63512().method_32086("head");
    }
}
