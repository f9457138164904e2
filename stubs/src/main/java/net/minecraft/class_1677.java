// Stand-in for the game's class class_1677 (the game is not served): called members only.
package net.minecraft;

public class class_1677 extends Projectile {
    public class_1677(class_1299<? extends class_1677> type, class_1937 world) {
        super(type, world);
    }
}
