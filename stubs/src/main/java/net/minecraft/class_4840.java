// Stand-in for the game's class class_4840 (the game is not served): called members only.
package net.minecraft;

public class class_4840 {
    /** The same humanoid mesh as class_572's; no boxes. */
    public static class_5609 method_62055(class_5605 dilation) {
        return class_572.method_32011(dilation, 0.0F);
    }
}
