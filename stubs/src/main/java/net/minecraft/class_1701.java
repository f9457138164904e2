// Stand-in for the game's class class_1701 (the game is not served): called members only.
package net.minecraft;

public class class_1701 extends class_1688 {
    public class_1701(class_1299<? extends class_1701> type, class_1937 world) {
        super(type, world);
    }

    /** Whether method_7575 lit the fuse. */
    public boolean method_7578() {
        return primedBy != null;
    }

    private class_1282 primedBy;

    /** Lights the fuse; the blast itself is not rebuilt here. */
    public void method_7575(class_1282 source) {
        this.primedBy = source;
    }
}
