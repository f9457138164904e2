// Stand-in for the game's class class_4466 (the game is not served): called members only.
package net.minecraft;

public class class_4466 extends class_1308 {
    public class_4466(class_1299<? extends class_4466> type, class_1937 world) {
        super(type, world);
    }

    private class_2338 hivePos;

    public void method_57301(class_2338 hivePos) {
        this.hivePos = hivePos;
    }

    private int hiveTicks;

    public void method_21807(int ticks) {
        this.hiveTicks = ticks;
    }
}
