// Stand-in for the game's class class_3532 (the game is not served): called members only.
package net.minecraft;

public class class_3532 {
    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }
    /** Wraps an angle in degrees into -180..180. */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }
    /** Moves from toward to by at most step. */
    public static float method_15348(float from, float to, float step) {
        step = Math.abs(step);
        return from < to ? Math.min(from + step, to) : Math.max(from - step, to);
    }
    /** Turns the angle from toward to (degrees, the short way) by at most step. */
    public static float method_15388(float from, float to, float step) {
        float delta = method_15393(to - from);
        return method_15348(from, from + delta, step);
    }
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
