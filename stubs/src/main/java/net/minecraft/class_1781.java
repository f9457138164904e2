// Stand-in for the game's class class_1781 (the game is not served): called members only.
package net.minecraft;

/** The firework rocket item, whose use boosts a gliding player (FarlandsRocketBoostMixin's target). */
public class class_1781 extends class_1792 {
    public class_1781(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Launching the rocket and the glide boost are the game's physics: not rebuilt here. */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return super.method_7836(world, user, hand);
    }
}
