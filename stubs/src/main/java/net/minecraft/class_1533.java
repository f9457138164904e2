// Stand-in for the game's class class_1533 (the game is not served): called members only.
package net.minecraft;

public class class_1533 extends class_1297 {
    public class_1533(class_1299<? extends class_1533> type, class_1937 world) {
        super(type, world);
    }

    private class_2350 facing;

    private class_1799 heldStack = class_1799.field_8037;

    public class_1533(class_1937 world, class_2338 pos, class_2350 facing) {
        super(null, world);
        this.facing = facing;
        method_33574(class_243.method_24953(pos));
    }

    public void method_6933(class_1799 stack, boolean update) {
        this.heldStack = stack;
    }
}
