// Stand-in for the game's class class_1366 (the game is not served): called members only.
package net.minecraft;

public class class_1366 extends class_1352 {
    private final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
    }

    /** Mob AI is not rebuilt here: the goal never starts. */
    @Override
    public boolean method_6264() {
        return false;
    }
}
