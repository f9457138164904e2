/*
 * Makes class_898.method_3950 answer false for class_1533 entities that GoldenRenderCulling.hide
 * reports as hidden. The test uses the entity's method_24515 position, true as the second flag,
 * and a position read from the client's camera on each call. Every other entity, and any frame
 * that is not hidden, goes on to the normal check.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.farlands.GoldenRenderCulling;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public abstract class GoldenFrameDistanceMixin {
    // Skip item frames that the culling hides from the current camera position.
    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private void uu$libraryFrames(class_1297 entity, class_4604 frustum,
                                  double x, double y, double z,
                                  CallbackInfoReturnable<Boolean> cir) {
        // Requires class_310.method_1551(), its field_1773 and the camera to be present whenever
        // method_3950 runs, because they are dereferenced here without a null check.
        if (entity instanceof class_1533 && GoldenRenderCulling.hide(
                entity.method_24515(), true,
                class_310.method_1551().field_1773.method_19418().method_71156()))
            cir.setReturnValue(false);
    }

}
