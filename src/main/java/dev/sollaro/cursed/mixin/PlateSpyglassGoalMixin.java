/*
 * Adds a PressurePlateSpyglassGoal at priority 1 to class_1493 and class_1621 mobs after
 * method_5959 has registered their own goals.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.PressurePlateSpyglassGoal;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1493;
import net.minecraft.class_1621;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({class_1493.class, class_1621.class})
public abstract class PlateSpyglassGoalMixin extends class_1308 {
    protected PlateSpyglassGoalMixin(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
    }

    @Inject(method = "method_5959", at = @At("TAIL"))
    private void uuCursedSpyglassPlate(CallbackInfo ci) {
        // Runs after the original goal setup, so this goal joins those already registered; passing
        // this gives the goal the mob itself.
        field_6201.method_6277(1, new PressurePlateSpyglassGoal(this));
    }
}
