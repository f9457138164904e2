// Stand-in for the game's class class_9848 (the game is not served): called members only.
package net.minecraft;

public class class_9848 {
    /** White with the given opacity (0 to 1) as its alpha, as an ARGB colour. */
    public static int method_61317(float opacity) {
        int alpha = (int) (Math.clamp(opacity, 0.0F, 1.0F) * 255.0F);
        return alpha << 24 | 0x00FFFFFF;
    }
}
