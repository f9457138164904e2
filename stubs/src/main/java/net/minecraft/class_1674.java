// Stand-in for the game's class class_1674 (the game is not served): called members only.
package net.minecraft;

public class class_1674 extends class_1297 {
    public class_1674(class_1299<? extends class_1674> type, class_1937 world) {
        super(type, world);
    }
}
