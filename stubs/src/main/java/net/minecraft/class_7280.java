// Stand-in for the game's class class_7280 (the game is not served): called members only.
package net.minecraft;

public class class_7280 extends class_583<class_10081> {
    public class_7280(class_630 root) {
        super(root);
    }

    public static class_5607 method_42578() {
        return body();
    }

    public static class_5607 method_72870() {
        return body();
    }

    public static class_5607 method_72872() {
        return body();
    }

    public static class_5607 method_72874() {
        return body();
    }

    public static class_5607 method_72876() {
        return body();
    }

    /** The warden mesh with the parts callers use (bone, body, both ribcages); no boxes. */
    private static class_5607 body() {
        class_5609 mesh = new class_5609();
        class_5610 body = mesh.method_32111()
                .method_32117("bone", class_5606.method_32108(), class_5603.field_27701)
                .method_32117("body", class_5606.method_32108(), class_5603.field_27701);
        body.method_32117("left_ribcage", class_5606.method_32108(), class_5603.field_27701);
        body.method_32117("right_ribcage", class_5606.method_32108(), class_5603.field_27701);
        return class_5607.method_32110(mesh, 0, 0);
    }
}
