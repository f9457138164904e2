// Stand-in for the game's class class_1389 (the game is not served): called members only.
package net.minecraft;

public class class_1389 extends class_1352 {
    /** Mob AI is not rebuilt here: the goal never starts. */
    @Override
    public boolean method_6264() {
        return false;
    }
}
