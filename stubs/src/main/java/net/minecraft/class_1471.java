// Stand-in for the game's class class_1471 (the game is not served): called members only.
package net.minecraft;

public class class_1471 extends TameableAnimal {
    public class_1471(class_1299<? extends class_1471> type, class_1937 world) {
        super(type, world);
    }
}
