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
    /**
     * The same key is used for registration and is also set on the properties at line 76. The two
     * must match.
     */
    private static final class_5321<class_1792> CANNON_KEY = class_5321.method_29179(
            class_7924.field_41197,
            class_2960.method_60655("uu_cursed", "wemmbu_orbital_cannon")
    );

    public static final class_1792 WEMMBU_ORBITAL_CANNON = class_2378.method_39197(
            class_7923.field_41178,
            CANNON_KEY,
            new OrbitalCannonItem(new class_1792.class_1793()
                    .method_63686(CANNON_KEY)
                    .method_7889(1)
                    .method_7894(class_1814.field_8903), OrbitalStrike::fire)
    );

    private static final class_5321<class_1792> BUNKER_BUSTER_KEY = class_5321.method_29179(
            class_7924.field_41197,
            class_2960.method_60655("uu_cursed", "wemmbu_bunker_buster")
    );

    public static final class_1792 WEMMBU_BUNKER_BUSTER = class_2378.method_39197(
            class_7923.field_41178,
            BUNKER_BUSTER_KEY,
            new OrbitalCannonItem(new class_1792.class_1793()
                    .method_63686(BUNKER_BUSTER_KEY)
                    .method_7889(1)
                    .method_7894(class_1814.field_8903), DrillCharge::fire)
    );

    private UUItems() {
    }

    /**
     * Calling this loads the class, which runs the static registration above. It does nothing
     * else.
     */
    public static void register() {
    }
}
