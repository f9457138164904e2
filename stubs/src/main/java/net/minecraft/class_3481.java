// Stand-in for the game's class class_3481 (the game is not served): called members only.
package net.minecraft;

/** Block tags; the blocks in each are set in class_2246. */
public class class_3481 {
    public static final class_6862<class_2248> field_15475 = tag("logs");
    public static final class_6862<class_2248> field_15477 = tag("wooden_pressure_plates");
    public static final class_6862<class_2248> field_15503 = tag("leaves");

    private static class_6862<class_2248> tag(String name) {
        return new class_6862<>(class_7924.field_41254, class_2960.method_60656(name));
    }
}
