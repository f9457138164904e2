// Stand-in for the game's class class_2943 (the game is not served): called members only.
package net.minecraft;

public class class_2943<T> {
    public static final class_2943<Byte> field_13319 = new class_2943<>();
    public static final class_2943<Integer> field_13327 = new class_2943<>();
    public static final class_2943<String> field_13326 = new class_2943<>();
    public static final class_2943<Boolean> field_13323 = new class_2943<>();

    private class_2943() {
    }
}
