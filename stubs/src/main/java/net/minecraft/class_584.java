// Stand-in for the game's class class_584 (the game is not served): called members only.
package net.minecraft;

public class class_584 extends class_583<class_10051> {
    public class_584(class_630 root) {
        super(root);
    }

    /** The parrot mesh with the parts callers look up ("body", "head"); no boxes. */
    public static class_5607 method_32023() {
        class_5609 mesh = new class_5609();
        class_5610 root = mesh.method_32111();
        root.method_32117("body", class_5606.method_32108(), class_5603.field_27701);
        root.method_32117("head", class_5606.method_32108(), class_5603.field_27701);
        return class_5607.method_32110(mesh, 0, 0);
    }

    /** Posing the parts is not rebuilt. */
    public void method_17112(class_10051 state) {
    }

    public enum class_585 {
        field_3464
    }
}
