// Stand-in for the game's class class_5605 (the game is not served): called members only.
package net.minecraft;

public final class class_5605 {
    public static final class_5605 field_27715 = new class_5605(0.0F);

    final float radius;

    public class_5605(float radius) {
        this.radius = radius;
    }
}
