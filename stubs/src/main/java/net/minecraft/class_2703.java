// Stand-in for the game's class class_2703 (the game is not served): called members only.
package net.minecraft;

public class class_2703 {
    private final class_5893 action;
    private final class_3222 player;

    /**
     * Tells clients about one player's entry in the player list.
     */
    public class_2703(class_5893 action, class_3222 player) {
        this.action = action;
        this.player = player;
    }

    public enum class_5893 {
        field_29139
    }
}
