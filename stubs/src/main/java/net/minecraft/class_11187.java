// Stand-in for the game's class class_11187 (the game is not served): called members only.
package net.minecraft;

public class class_11187 extends class_1429 {
    public class_11187(class_1299<? extends class_11187> type, class_1937 world) {
        super(type, world);
    }
}
