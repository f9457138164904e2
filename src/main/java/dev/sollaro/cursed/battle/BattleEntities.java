/*
 * Builds registry keys for two entity types in the uu_cursed namespace and registers both types as
 * static final fields, so the registration runs when this class is first initialized. register()
 * then binds the soldier's default attributes to the already registered type.
 */
package dev.sollaro.cursed.battle;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Registers the soldier and drill charge entity types. */
public final class BattleEntities {
    /**
     * Each key is used both for the registry entry and for the builder's final call, so each type
     * is built with the same key it is registered under.
     */
    private static final class_5321<class_1299<?>> SOLDIER_KEY = class_5321.method_29179(
            class_7924.field_41266, class_2960.method_60654("uu_cursed:soldier"));
    private static final class_5321<class_1299<?>> DRILL_KEY = class_5321.method_29179(
            class_7924.field_41266, class_2960.method_60654("uu_cursed:drill_charge"));

    public static final class_1299<FactionSoldier> SOLDIER = class_2378.method_39197(class_7923.field_41177, SOLDIER_KEY,
            class_1299.class_1300.method_5903(FactionSoldier::new, class_1311.field_6302)
                    .method_17687(0.6f, 1.8f).method_27299(12).method_5905(SOLDIER_KEY));

    public static final class_1299<DrillCharge> DRILL = class_2378.method_39197(class_7923.field_41177, DRILL_KEY,
            class_1299.class_1300.method_5903(DrillCharge::new, class_1311.field_17715)
                    .method_17687(0.98f, 0.7f).method_27299(12).method_27300(1).method_5905(DRILL_KEY));

    /**
     * Reading SOLDIER here forces the static initializers above to run first, so both types exist
     * in the registry before attributes are attached.
     */
    public static void register() {
        FabricDefaultAttributeRegistry.register(SOLDIER, FactionSoldier.attributes());
    }

    private BattleEntities() {}
}
