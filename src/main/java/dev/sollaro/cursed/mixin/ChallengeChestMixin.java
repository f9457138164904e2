/*
 * When method_5435 on class_2595 finishes, passes a class_3222 user, together with this object's
 * method_11016 result, to ChallengeExploration.chest.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.advancement.ChallengeExploration;

import net.minecraft.class_11565;
import net.minecraft.class_2595;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2595.class)
public abstract class ChallengeChestMixin {
    @Inject(method = "method_5435", at = @At("TAIL"))
    private void opened(class_11565 user, CallbackInfo ci) {
        // Other user types, and players for whom method_7325 is true, are not reported.
        if ((Object) user instanceof class_3222 player && !player.method_7325()) {
            ChallengeExploration.chest(player, ((class_2595) (Object) this).method_11016());
        }
    }
}
