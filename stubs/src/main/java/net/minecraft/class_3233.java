// Stand-in for the game's class class_3233 (the game is not served): called members only.
package net.minecraft;

/** A world-generation region around one chunk; generation itself is not rebuilt. */
public class class_3233 implements class_5281 {
    private class_3218 world;
    private class_1923 center;

    @Override
    public class_3218 method_8410() {
        return world;
    }

    public class_1923 method_33561() {
        return center;
    }
}
