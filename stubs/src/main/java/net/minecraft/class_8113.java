// Stand-in for the game's class class_8113 (the game is not served): called members only.
package net.minecraft;

public class class_8113 {
    public static class class_8115 extends class_1297 {
        public class_8115(class_1299<?> type, class_1937 world) {
            super(type, world);
        }
    }
}
