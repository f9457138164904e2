// Stand-in for the game's class class_18 (the game is not served): called members only.
package net.minecraft;

/** Saved state of a world; marked dirty when it changes so that it is written again. */
public class class_18 {
    boolean dirty;

    public void method_80() {
        dirty = true;
    }
}
