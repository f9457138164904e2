/*
 * Hooks method_18395 on both class_1309 and class_1510 at HEAD. When the instance is a class_1308
 * and HeroAlliances.allied reports the target as an ally, the call returns false and the original
 * body is skipped.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.hero.HeroAlliances;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1510;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({class_1309.class, class_1510.class})
public abstract class HeroFriendlyAttackMixin {
    @Inject(method = "method_18395", at = @At("HEAD"), cancellable = true)
    private void uu$skipUnlockedFriends(class_1309 target, CallbackInfoReturnable<Boolean> cir) {
        // Null targets and instances that are not class_1308 fall through to the original method
        // with its normal result.
        if (target != null && (Object) this instanceof class_1308 mob && HeroAlliances.allied(mob, target)) cir.setReturnValue(false);
    }
}
