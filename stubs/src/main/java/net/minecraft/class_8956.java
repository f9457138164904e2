// Stand-in for the game's class class_8956 (the game is not served): called members only.
package net.minecraft;

public class class_8956 extends Projectile {
    public class_8956(class_1299<? extends class_8956> type, class_1937 world) {
        super(type, world);
    }
}
