/*
 * Client-only hook on class_1142. When BattleMusicClient.suppressVanillaMusic() reports true, it
 * calls method_4859 and then cancels the rest of method_18669, so none of that method's own body
 * runs while suppression is on.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.sound.BattleMusicClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public abstract class BattleMusicMixin {
    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void uu$localMusic(CallbackInfo ci) {
        // The flag is checked at HEAD on every call, so normal behaviour comes back as soon as it
        // turns false. method_4859 is called before the cancel so that step still runs on this
        // instance even though the rest is skipped.
        if (BattleMusicClient.suppressVanillaMusic()) {
            ((class_1142) (Object) this).method_4859();
            ci.cancel();
        }
    }
}
