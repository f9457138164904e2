// Stand-in for the game's class class_1684 (the game is not served): called members only.
package net.minecraft;

public class class_1684 extends Projectile {
    public class_1684(class_1299<? extends class_1684> type, class_1937 world) {
        super(type, world);
    }
}
