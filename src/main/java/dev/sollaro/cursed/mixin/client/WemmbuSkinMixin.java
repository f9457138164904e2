/*
 * Replaces the result of method_52814 on class_742 with HeroClient.skin for the role that
 * HeroClient.visibleRole reports for this instance. When that role is null, the callback is left
 * alone and the normal lookup runs.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.hero.HeroRole;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_742.class)
public abstract class WemmbuSkinMixin {
  @Inject(
      method = "method_52814",
      at = @At("HEAD"),
      cancellable = true
  )
  private void uu$skin(
      CallbackInfoReturnable<class_8685> callback
  ) {
    // The cast through Object lets the mixin treat its target as a class_1657, and it relies on
    // the target being one at runtime.
    HeroRole role = HeroClient.visibleRole((class_1657) (Object) this);
    if (role != null) callback.setReturnValue(HeroClient.skin(role));
  }
}
