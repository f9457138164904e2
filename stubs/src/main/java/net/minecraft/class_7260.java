// Stand-in for the game's class class_7260 (the game is not served): called members only.
package net.minecraft;

public class class_7260 extends class_1308 {
    public class_7260(class_1299<? extends class_7260> type, class_1937 world) {
        super(type, world);
    }
}
