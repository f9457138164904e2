// Stand-in for the game's class class_1548 (the game is not served): called members only.
package net.minecraft;

public class class_1548 extends class_1588 {
    public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
        super(type, world);
    }

    /** The fuse's direction: 1 counts the fuse up, -1 lets it fall back. */
    private int fuseSpeed = -1;

    public void method_7005(int fuseSpeed) {
        this.fuseSpeed = fuseSpeed;
    }
}
