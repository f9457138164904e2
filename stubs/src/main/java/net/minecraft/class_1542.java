// Stand-in for the game's class class_1542 (the game is not served): called members only.
package net.minecraft;

public class class_1542 extends class_1297 {
    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    private class_1799 stack = class_1799.field_8037;

    private int pickupDelay;

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }

    public boolean method_6977() {
        return pickupDelay > 0;
    }

    private class_1297 thrower;

    public class_1297 method_24921() {
        return thrower;
    }
}
