// Stand-in for the game's class class_1680 (the game is not served): called members only.
package net.minecraft;

public class class_1680 extends ThrownItemProjectile {
    public class_1680(class_1299<? extends class_1680> type, class_1937 world) {
        super(type, world);
    }
}
