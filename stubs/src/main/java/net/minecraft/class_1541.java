// Stand-in for the game's class class_1541 (the game is not served): called members only.
package net.minecraft;

public class class_1541 extends class_1297 {
    public class_1541(class_1299<? extends class_1541> type, class_1937 world) {
        super(type, world);
    }

    private class_1309 owner;

    private int fuse;

    /** A primed TNT at the position, lit by igniter (may be null). */
    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        this(null, world);
        method_5814(x, y, z);
        this.owner = igniter;
    }

    public void method_6967(int fuse) {
        this.fuse = fuse;
    }

    public class_1309 method_6970() {
        return owner;
    }
}
