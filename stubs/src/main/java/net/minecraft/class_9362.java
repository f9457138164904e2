// Stand-in for the game's class class_9362 (the game is not served): called members only.
package net.minecraft;

public class class_9362 extends class_1792 {
    public class_9362(class_1792.class_1793 properties) {
        super(properties);
    }

    /** A smash needs the attacker to be falling; the callers' own smash checks use 1.5 blocks. */
    public static boolean method_58659(class_1309 attacker) {
        return attacker.field_6017 > 1.5;
    }

    /** The extra damage of a smash; the game's damage rules are not rebuilt, so there is none. */
    public float method_58403(class_1297 target, float baseDamage, class_1282 source) {
        return 0.0F;
    }

    /** After a hit: a falling attacker's smash lands with its sound and ends the fall. */
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (method_58659(attacker) && attacker.method_73183() instanceof class_3218 world) {
            class_3414 sound = attacker.method_24828() ? class_3417.field_49785 : class_3417.field_49784;
            world.method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), sound,
                    attacker.method_5634(), 1.0F, 1.0F);
            attacker.method_38785();
        }
    }

    /** After the damage is dealt; item wear is not rebuilt. */
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
    }
}
