/*
 * At the end of class_743.method_3129, overwrites the inherited field_54155 and field_55868 with
 * pilot-driven values. HeroPilot takes priority, and WemmbuPilot is used only when HeroPilot is
 * not running. With neither pilot running, the values the method computed stay as they are.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.hero.HeroPilot;
import dev.sollaro.cursed.potion.WemmbuPilot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_743.class)
public abstract class WemmbuInputMixin extends class_744 {
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void uu$drive(CallbackInfo c) {
        if (HeroPilot.running()) {
            this.field_54155 = HeroPilot.input();
            this.field_55868 = HeroPilot.movement();
        } else if (WemmbuPilot.running()) {
            // Only forward, jump and sprint come from WemmbuPilot, and the other four flags are
            // false. Movement is (0, 1) while forward is true and class_241.field_1340 otherwise.
            this.field_54155 = new class_10185(WemmbuPilot.forward(), false, false,
                    false, WemmbuPilot.jump(), false, WemmbuPilot.sprint());
            this.field_55868 = WemmbuPilot.forward()
                    ? new class_241(0.0F, 1.0F) : class_241.field_1340;
        }
    }
}
