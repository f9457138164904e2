/*
 * Hooks the start of method_6095 on class_1309. For a class_1593, a successful HiddenTotems.tryUse
 * makes the method return true without running its own body.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.HiddenTotems;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1593;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class BattleTotemMixin {
    @Inject(method = "method_6095", at = @At("HEAD"), cancellable = true)
    private void uu$hiddenPhantomReserves(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        // tryUse is only called for class_1593 instances; any other entity, or a tryUse that
        // returns false, lets the original method run.
        if ((Object) this instanceof class_1593 phantom && HiddenTotems.tryUse(phantom, source)) {
            cir.setReturnValue(true);
        }
    }
}
