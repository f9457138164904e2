/*
 * Adds three hooks to class_1525, which reaches its owner through field_7036. In method_6862, the
 * head hook handles a target that BattleRules.canDamage forbids: it calls method_6863 with
 * class_1527.field_7069 on field_7036.method_6831() and cancels the call. When the call is
 * cancelled there, the tail hook is never reached; otherwise the original runs and the tail hook
 * calls Reinforcements.mafia. method_6855 does the same for a stored field_7062 that has become
 * forbidden.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.BattleRules;
import dev.sollaro.cursed.battle.Reinforcements;

import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1512;
import net.minecraft.class_1525;
import net.minecraft.class_1527;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1525.class)
public abstract class DragonMafiaMixin extends class_1512 {
    @Shadow private class_1309 field_7062;

    protected DragonMafiaMixin(class_1510 dragon) {
        super(dragon);
    }

    @Inject(method = "method_6862", at = @At("TAIL"))
    private void uu$callMafiaOnce(class_1309 target, CallbackInfo ci) {
        // Also runs for a null target, because only the head hook checks for null.
        Reinforcements.mafia(field_7036, target);
    }

    @Inject(method = "method_6862", at = @At("HEAD"), cancellable = true)
    private void uu$noFriendlyStrafe(class_1309 target, CallbackInfo ci) {
        if (target != null && !BattleRules.canDamage(field_7036, target)) {
            field_7036.method_6831().method_6863(class_1527.field_7069);
            ci.cancel();
        }
    }

    @Inject(method = "method_6855", at = @At("HEAD"), cancellable = true)
    private void uu$stopOldFriendlyStrafe(class_3218 level, CallbackInfo ci) {
        // Clearing field_7062 before cancelling means later calls no longer see the forbidden
        // target.
        if (field_7062 != null && !BattleRules.canDamage(field_7036, field_7062)) {
            field_7062 = null;
            field_7036.method_6831().method_6863(class_1527.field_7069);
            ci.cancel();
        }
    }
}
