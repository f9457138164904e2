/*
 * After method_3192 of class_757 finishes, calls WorldIntroVoice.afterWorldFrame, but only when
 * the call's boolean argument is true. Calls with false pass through with nothing added by this
 * mixin.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.sound.WorldIntroVoice;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class WorldIntroFrameMixin {
  @Inject(
      method = "method_3192",
      at = @At("TAIL")
  )
  private void uu$gameplayVisible(
      class_9779 delta,
      boolean level,
      CallbackInfo callback
  ) {
    if (level) WorldIntroVoice.afterWorldFrame();
  }
}
