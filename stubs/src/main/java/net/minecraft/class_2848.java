// Stand-in for the game's class class_2848 (the game is not served): called members only.
package net.minecraft;

public class class_2848 {
    private final class_1297 entity;
    private final class_2849 mode;

    /**
     * Tells the server about a command the client's player gave (the mode).
     */
    public class_2848(class_1297 entity, class_2849 mode) {
        this.entity = entity;
        this.mode = mode;
    }

    public enum class_2849 {
        field_12982
    }
}
