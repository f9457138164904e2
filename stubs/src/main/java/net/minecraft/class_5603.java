// Stand-in for the game's class class_5603 (the game is not served): called members only.
package net.minecraft;

/**
 * Keeps a pivot and one uniform scale but no rotation, unlike the game's transform.
 */
public final class class_5603 {
    public static final class_5603 field_27701 = new class_5603(0.0F, 0.0F, 0.0F, 1.0F);

    final float pivotX;
    final float pivotY;
    final float pivotZ;
    final float scale;

    private class_5603(float pivotX, float pivotY, float pivotZ, float scale) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.scale = scale;
    }

    public static class_5603 method_32090(float x, float y, float z) {
        return new class_5603(x, y, z, 1.0F);
    }

    public class_5603 method_62133(float scale) {
        return new class_5603(pivotX, pivotY, pivotZ, this.scale * scale);
    }
}
