/*
 * After class_4184.method_19321 finishes, passes the camera and partial tick to
 * WemmbuPilotCamera.update. When update returns true, the shadowed method_19325 is called with
 * WemmbuPilotCamera's yaw and pitch.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.potion.WemmbuPilotCamera;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class WemmbuCameraMixin {
    /**
     * This shadow lets the hook call the camera's own two-float method instead of writing any
     * rotation fields directly.
     */
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void uu$followHammer(class_1937 level, class_1297 entity, boolean detached,
            boolean reverse, float partial, CallbackInfo ci) {
        // Running at TAIL makes this the last method_19325 call in method_19321. update runs
        // before yaw() and pitch() are read.
        if (WemmbuPilotCamera.update((class_4184) (Object) this, partial)) {
            method_19325(WemmbuPilotCamera.yaw(), WemmbuPilotCamera.pitch());
        }
    }
}
