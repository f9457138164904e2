// Stand-in for the game's class class_2940 (the game is not served): called members only.
package net.minecraft;

public class class_2940<T> {
    private final int id;
    private final class_2943<T> serializer;

    class_2940(int id, class_2943<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }
}
