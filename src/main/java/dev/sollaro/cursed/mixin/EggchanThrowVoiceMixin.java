/*
 * Applies one injection to both class_1771 and class_1823. When method_7836 returns,
 * MemeVoices.thrown is called for a class_3222 caller, but only when the result's method_23665 is
 * true.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.sound.MemeVoices;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1771;
import net.minecraft.class_1823;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({class_1771.class, class_1823.class})
public abstract class EggchanThrowVoiceMixin {
    // At RETURN the hook sees the final result, so a failed throw plays nothing; both target
    // classes need method_7836 with this exact signature.
    @Inject(method = "method_7836", at = @At("RETURN"))
    private void uu$playerThrow(
            class_1937 level,
            class_1657 player,
            class_1268 hand,
            CallbackInfoReturnable<class_1269> cir
    ) {
        if (player instanceof class_3222 serverPlayer && cir.getReturnValue().method_23665()) {
            MemeVoices.thrown(serverPlayer);
        }
    }
}
