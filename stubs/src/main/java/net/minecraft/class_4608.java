// Stand-in for the game's class class_4608 (the game is not served): called members only.
package net.minecraft;

/** Overlay textures are not rebuilt: every overlay is 0. */
public final class class_4608 {
    public static final int field_21444 = 0;

    private class_4608() {
    }

    public static int method_23625(int u, int v) {
        return 0;
    }

    public static int method_23210(float progress) {
        return 0;
    }
}
