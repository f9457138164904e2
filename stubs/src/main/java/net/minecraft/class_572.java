// Stand-in for the game's class class_572 (the game is not served): called members only.
package net.minecraft;

public class class_572<T extends class_10034> extends class_583<T> {
    public class_572(class_630 root) {
        super(root);
    }

    /** The humanoid mesh with the parts callers use (head with hat, body, arms, legs); no boxes. */
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();
        root.method_32117("head", class_5606.method_32108(), class_5603.field_27701)
                .method_32117("hat", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("body", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("right_arm", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("left_arm", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("right_leg", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("left_leg", class_5606.method_32108(), class_5603.field_27701);
        return mesh;
    }
}
