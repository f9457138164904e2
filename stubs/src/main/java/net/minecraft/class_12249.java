// Stand-in for the game's class class_12249 (the game is not served): called members only.
package net.minecraft;

/** Render layers are not rebuilt: every factory answers null. */
public final class class_12249 {
    private class_12249() {
    }

    public static class_1921 method_75994(class_2960 texture) {
        return null;
    }

    public static class_1921 method_75996(class_2960 texture) {
        return null;
    }

    public static class_1921 method_76000(class_2960 texture) {
        return null;
    }

    public static class_1921 method_76002(class_2960 texture) {
        return null;
    }

    public static class_1921 method_76018(class_2960 texture) {
        return null;
    }
}
