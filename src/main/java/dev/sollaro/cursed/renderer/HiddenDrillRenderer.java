/*
 * Renderer for DrillCharge entities whose visibility test rejects every one, so the base class
 * draws nothing for them. Only the constructor and that test are defined here.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.battle.DrillCharge;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4604;
import net.minecraft.class_5617;
import net.minecraft.class_6344;

@Environment(EnvType.CLIENT)
public final class HiddenDrillRenderer extends class_6344<DrillCharge> {
    public HiddenDrillRenderer(class_5617.class_5618 context) {
        super(context);
    }

    // Drill charges are never drawn.
    @Override
    public boolean method_3933(
            DrillCharge entity, class_4604 frustum, double x, double y, double z) {
        return false;
    }
}
