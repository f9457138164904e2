// Stand-in for the game's class class_10691 (the game is not served): called members only.
package net.minecraft;

/** A thrown splash potion. */
public class class_10691 extends ThrownItemProjectile {
    public class_10691(class_1937 world, class_1309 owner, class_1799 stack) {
        super(null, world, owner, stack);
    }
}
