/*
 * Lets WemmbuJadenCombat veto targets at the start of class_6044.method_35148. When the observer
 * is a class_5762 and canAxolotlAttack rejects the target, the method returns false without
 * running its own checks; in every other case the original logic decides.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.WemmbuJadenCombat;

import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_5762;
import net.minecraft.class_6044;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_6044.class)
public abstract class AxolotlTargetMixin {
    @Inject(method = "method_35148", at = @At("HEAD"), cancellable = true)
    private void uuCursedNoOtherAxolotlDrownedAttacks(
            class_3218 level,
            class_1309 observer,
            class_1309 target,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (observer instanceof class_5762 axolotl && !WemmbuJadenCombat.canAxolotlAttack(axolotl, target)) {
            cir.setReturnValue(false);
        }
    }
}
