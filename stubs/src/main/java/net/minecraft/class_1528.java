// Stand-in for the game's class class_1528 (the game is not served): called members only.
package net.minecraft;

public class class_1528 extends class_1308 {
    public class_1528(class_1299<? extends class_1528> type, class_1937 world) {
        super(type, world);
    }

    private final int[] headTargets = new int[3];

    /** The id of the entity head 0, 1 or 2 follows (0 for none). */
    public int method_6882(int head) {
        return headTargets[head];
    }

    public void method_6876(int head, int id) {
        headTargets[head] = id;
    }
}
