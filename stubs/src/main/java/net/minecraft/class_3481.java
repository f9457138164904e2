// Stand-in for the game's class class_3481 (the game is not served): called members only.
package net.minecraft;

/** Block tags (the real tag ids are not known here: each tag is named after its field). */
public class class_3481 {
    public static final class_6862<class_2248> field_15475 = tag("field_15475");
    public static final class_6862<class_2248> field_15477 = tag("field_15477");
    public static final class_6862<class_2248> field_15503 = tag("field_15503");

    private static class_6862<class_2248> tag(String name) {
        return new class_6862<>(class_7924.field_41254, class_2960.method_60656(name));
    }
}
