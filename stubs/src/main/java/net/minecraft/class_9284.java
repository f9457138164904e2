// Stand-in for the game's class class_9284 (the game is not served): called members only.
package net.minecraft;

public class class_9284 {
    private final int value;
    private final java.util.List<?> entries;

    public class_9284(int value, java.util.List<?> entries) {
        this.value = value;
        this.entries = java.util.List.copyOf(entries);
    }
}
