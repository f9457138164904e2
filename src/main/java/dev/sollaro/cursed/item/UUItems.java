/*
 * Creates and registers the two single-use cannon items when the class is first loaded. Each is an
 * OrbitalCannonItem built by cannon with its own Shot: the orbital cannon fires
 * OrbitalStrike::fire and the bunker buster fires DrillCharge::fire. register has an empty body,
 * so calling it only forces class loading, which runs these static initializers.
 */
package dev.sollaro.cursed.item;

import dev.sollaro.cursed.battle.DrillCharge;
import dev.sollaro.cursed.gameplay.OrbitalStrike;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class UUItems {
    public static final class_1792 WEMMBU_ORBITAL_CANNON = cannon("wemmbu_orbital_cannon", OrbitalStrike::fire);

    /**
     * OrbitalCannonItem.fireAt compares itself with this field by identity to choose the
     * bunker-buster flag, so the field must hold the registered instance.
     */
    public static final class_1792 WEMMBU_BUNKER_BUSTER = cannon("wemmbu_bunker_buster", DrillCharge::fire);

    /**
     * The same key is used for registration and is also set on the properties. The two must
     * match.
     */
    private static class_1792 cannon(String path, OrbitalCannonItem.Shot shot) {
        class_5321<class_1792> key = class_5321.method_29179(
                class_7924.field_41197,
                class_2960.method_60655("uu_cursed", path)
        );
        return class_2378.method_39197(
                class_7923.field_41178,
                key,
                new OrbitalCannonItem(new class_1792.class_1793()
                        .method_63686(key)
                        .method_7889(1)
                        .method_7894(class_1814.field_8903), shot)
        );
    }

    private UUItems() {
    }

    public static void register() {
    }
}
