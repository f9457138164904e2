// Stand-in for the game's class class_1536 (the game is not served): called members only.
package net.minecraft;

public class class_1536 extends class_1297 {
    public class_1536(class_1299<? extends class_1536> type, class_1937 world) {
        super(type, world);
    }
}
