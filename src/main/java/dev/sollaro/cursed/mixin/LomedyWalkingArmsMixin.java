/*
 * Client-only hook that runs after method_62123 of class_620. It sets each arm's field_3654 to the
 * negated value from the leg on the same side.
 */
package dev.sollaro.cursed.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10080;
import net.minecraft.class_620;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_620.class)
public abstract class LomedyWalkingArmsMixin {
    @Inject(method = "method_62123", at = @At("TAIL"))
    private void uuCursedSeparatedArms(class_10080 state, CallbackInfo ci) {
        class_630 root = ((class_620)(Object)this).method_63512();
        // Models whose root has no right_arm child are returned from untouched.
        if (!root.method_41919("right_arm")) return;
        // Example: a right leg value of 0.4 gives the right arm -0.4, so each arm swings opposite
        // to its own leg.
        root.method_32086("right_arm").field_3654 = -root.method_32086("right_leg").field_3654;
        root.method_32086("left_arm").field_3654 = -root.method_32086("left_leg").field_3654;
    }
}
