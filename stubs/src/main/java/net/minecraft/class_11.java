// Stand-in for the game's class class_11 (the game is not served): called members only.
package net.minecraft;

public class class_11 {
    /** Paths are never computed here, so none reaches its target. */
    public boolean method_21655() {
        return false;
    }
}
