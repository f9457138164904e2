/*
 * Before a class_1684 handles a hit in method_7488, it passes the projectile and the hit position
 * from method_17784 to PearlCannons.capture. A true result cancels the rest of the method; a false
 * result lets it run as normal.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.story.PearlCannons;

import net.minecraft.class_1684;
import net.minecraft.class_239;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1684.class)
public abstract class PearlIntakeMixin {
    @Inject(method = "method_7488", at = @At("HEAD"), cancellable = true)
    private void uu$intake(class_239 hit, CallbackInfo ci) {
        if (PearlCannons.capture((class_1684)(Object)this, hit.method_17784())) ci.cancel();
    }
}
