// Stand-in for the game's class class_5822 (the game is not served): called members only.
package net.minecraft;

// Terrain noise belongs to world generation, which is not rebuilt here: every sample is 0.
public class class_5822 {
    public class_5822(class_5819 random, double xzScale, double yScale, double xzFactor, double yFactor, double smearScaleMultiplier) {
    }

    public double method_40464(class_6910.class_6914 pos) {
        return 0.0;
    }
}
