// Stand-in for the game's class class_2735 (the game is not served): called members only.
package net.minecraft;

public class class_2735 {
    private final int slot;

    /**
     * Tells the client which hotbar slot is selected.
     */
    public class_2735(int slot) {
        this.slot = slot;
    }
}
