// Stand-in for the game's class class_3857 (the game is not served): called members only.
package net.minecraft;

/** A thrown projectile that shows an item stack. */
public class class_3857 extends class_1676 {
    private class_1799 item = class_1799.field_8037;

    public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    /** Thrown by owner, starting at the owner's position, showing the stack. */
    public class_3857(class_1299<? extends class_3857> type, class_1937 world, class_1309 owner, class_1799 stack) {
        super(type, world);
        setOwner(owner);
        method_33574(owner.method_73189());
        this.item = stack.method_7972();
    }

    public class_1799 method_7495() {
        return item;
    }

    public void method_16940(class_1799 item) {
        this.item = item.method_7972();
    }
}
