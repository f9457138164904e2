// Stand-in for the game's class class_1294 (the game is not served): called members only.
package net.minecraft;

public class class_1294 {
    public static final class_6880<class_1291> field_5898 = effect();

    public static final class_6880<class_1291> field_5904 = effect();

    public static final class_6880<class_1291> field_5905 = effect();

    public static final class_6880<class_1291> field_5910 = effect();

    public static final class_6880<class_1291> field_5918 = effect();

    public static final class_6880<class_1291> field_5924 = effect();

    /** The game's own effects; their category and color are not named by the mod. */
    private static class_6880<class_1291> effect() {
        return class_6880.method_40223(new class_1291(class_4081.field_18271, 0) {
        });
    }
}
