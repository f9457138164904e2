// Stand-in for the game's class class_3756 (the game is not served): called members only.
package net.minecraft;

// Terrain noise belongs to world generation, which is not rebuilt here: every sample is 0.
public class class_3756 {
    public class_3756(class_5819 random) {
    }

    public double method_33658(double x, double y, double z) {
        return 0.0;
    }
}
