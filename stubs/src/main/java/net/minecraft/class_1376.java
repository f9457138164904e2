// Stand-in for the game's class class_1376 (the game is not served): called members only.
package net.minecraft;

public class class_1376 extends class_1352 {
    private final class_1308 mob;

    public class_1376(class_1308 mob) {
        this.mob = mob;
    }

    /** Mob AI is not rebuilt here: the goal never starts. */
    @Override
    public boolean method_6264() {
        return false;
    }
}
