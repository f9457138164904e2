/*
 * Stops class_824.method_74348 from producing render state for class_2595 block entities that
 * GoldenRenderCulling.hide reports as hidden. The test uses the block's method_11016 position,
 * false as the second argument, and the shadowed field_63069 position. Setting a null return value
 * at HEAD skips the rest of the method for those entities.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.farlands.GoldenRenderCulling;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11683;
import net.minecraft.class_11954;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_824.class)
public abstract class GoldenChestDistanceMixin {
    /**
     * This field is read at call time. While it is null, the guard below never culls anything.
     */
    @Shadow private class_243 field_63069;

    @Inject(method = "method_74348", at = @At("HEAD"), cancellable = true)
    private void uu$libraryDistance(class_2586 entity, float partialTick,
            class_11683.class_11792 overlay,
            CallbackInfoReturnable<class_11954> cir) {
        // Every other block entity type, and any chest that hide does not report, falls through to
        // the normal method.
        if (entity instanceof class_2595 && field_63069 != null
                && GoldenRenderCulling.hide(
                entity.method_11016(), false, field_63069)) {
            cir.setReturnValue(null);
        }
    }
}
