// Stand-in for the game's class class_1493 (the game is not served): called members only.
package net.minecraft;

public class class_1493 extends TameableAnimal {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }
}
