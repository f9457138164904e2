// Stand-in for the game's class class_1887 (the game is not served): called members only.
package net.minecraft;

public class class_1887 {
    /** Enchantment definitions come from the game's data, which is not loaded: every one tops out at level 1. */
    public int method_8183() {
        return 1;
    }
}
