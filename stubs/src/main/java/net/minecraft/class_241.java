// Stand-in for the game's class class_241 (the game is not served): called members only.
package net.minecraft;

public class class_241 {
    public static final class_241 field_1340 = new class_241(0.0F, 0.0F);

    private final float x;
    private final float y;

    public class_241(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float method_35587() {
        return x * x + y * y;
    }

    public class_241 method_35581() {
        float length = (float) Math.sqrt(method_35587());
        return length < 1.0E-4F ? field_1340 : new class_241(x / length, y / length);
    }
}
