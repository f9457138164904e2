// Stand-in for the game's class class_3537 (the game is not served): called members only.
package net.minecraft;

public class class_3537 {
    /** Keeps a noise coordinate in range; the game's noise is not rebuilt, so it is returned as given. */
    public static double method_16452(double coordinate) {
        return coordinate;
    }
}
