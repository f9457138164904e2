/*
 * When method_55055 on class_8956 completes, passes the player from method_24921 and the class_243
 * point to ChallengeExploration.wind.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.advancement.ChallengeExploration;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_8956;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8956.class)
public abstract class ChallengeWindMixin {
    @Inject(method = "method_55055", at = @At("TAIL"))
    private void launched(class_243 point, CallbackInfo ci) {
        var wind = (class_8956) (Object) this;
        // A result that is not a class_3222, null included, skips the report.
        if (wind.method_24921() instanceof class_3222 player) {
            ChallengeExploration.wind(player, point);
        }
    }
}
