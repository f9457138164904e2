// Stand-in for the game's class class_1396 (the game is not served): called members only.
package net.minecraft;

/** Chases the mob's target and hits it when in reach (reach and path-following are not rebuilt). */
public class class_1396 extends class_1352 {
    protected final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;

    public class_1396(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        method_6265(java.util.EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        mob.method_19540(true);
    }

    @Override
    public void method_6270() {
        mob.method_19540(false);
        mob.method_5942().method_6340();
    }
}
