// Stand-in for the game's class class_3989 (the game is not served): called members only.
package net.minecraft;

public class class_3989 extends class_1308 {
    public class_3989(class_1299<? extends class_3989> type, class_1937 world) {
        super(type, world);
    }
}
