/*
 * Calls MobFlightCeiling.enforce on the entity at both the head and the tail of
 * class_3218.method_18762. The ceiling therefore applies to the entity's state going into that
 * call and again to whatever the call changed.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.MobFlightCeiling;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class MobFlightCeilingMixin {
    @Inject(method = "method_18762", at = @At("HEAD"))
    private void uu$beforeFlightTick(class_1297 entity, CallbackInfo ci) {
        MobFlightCeiling.enforce(entity);
    }

    /**
     * The second call covers position or motion changes made during method_18762 itself.
     */
    @Inject(method = "method_18762", at = @At("TAIL"))
    private void uu$afterFlightTick(class_1297 entity, CallbackInfo ci) {
        MobFlightCeiling.enforce(entity);
    }
}
