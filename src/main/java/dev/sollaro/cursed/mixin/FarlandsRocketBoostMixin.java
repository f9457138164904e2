/*
 * Cancels a firework rocket's use before its own body runs when the player is gliding and
 * FarlandsAnomalies.suppressRocketBoost agrees, so no boost happens there.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.farlands.FarlandsAnomalies;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1781;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Firework boosts fail while gliding deep in the overworld Far Lands (FarlandsAnomalies.suppressRocketBoost). */
@Mixin(class_1781.class)
public abstract class FarlandsRocketBoostMixin {
    /**
     * Injecting at the head with cancellable set lets setReturnValue end the call early; in every
     * other case the original use runs unchanged.
     */
    @Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
    private void uu$suppressBoost(class_1937 level, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // The gliding check comes first, so suppressRocketBoost is asked only about gliding
        // players.
        if (player.method_6128() && FarlandsAnomalies.suppressRocketBoost(player)) cir.setReturnValue(class_1269.field_5814);
    }
}
