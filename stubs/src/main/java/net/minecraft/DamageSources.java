// Stand-in for the game's damage source factory (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** Makes the damage sources of one world. */
public class DamageSources {
    /** A mob's melee hit (its damage type is not named by the mod). */
    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(null, attacker, attacker);
    }

    /** A mace smash by the attacker. */
    public class_1282 method_61398(class_1309 attacker) {
        return new class_1282(class_8111.field_52431, attacker, attacker);
    }

    /** An explosion of source, caused by attacker (its damage type is not named by the mod). */
    public class_1282 method_48819(class_1297 source, class_1297 attacker) {
        return new class_1282(null, source, attacker);
    }
}
