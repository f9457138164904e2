/*
 * Hooks the start of method_5980 on class_1308 and cancels the call when BattleRules.canDamage
 * rules that this entity may not damage the given target.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.BattleRules;

import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class BattleTargetMixin {
    @Inject(method = "method_5980", at = @At("HEAD"), cancellable = true)
    private void uu$honorCeasefire(class_1309 target, CallbackInfo ci) {
        // A null target skips the check, and the original method runs as usual.
        if (target != null && !BattleRules.canDamage((class_1308) (Object) this, target)) {
            ci.cancel();
        }
    }
}
