/*
 * While WemmbuPilot or HeroPilot reports running, this mixin cancels method_1606 of class_312 at
 * its head. Before cancelling, it sets the two shadowed doubles to 0.0, so they do not keep the
 * values they held for the next call that is not cancelled.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.hero.HeroPilot;
import dev.sollaro.cursed.potion.WemmbuPilot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public abstract class WemmbuMouseMixin {
  @Shadow private double field_1789;
  @Shadow private double field_1787;

  @Inject(method = "method_1606", at = @At("HEAD"), cancellable = true)
  private void uu$camera(double deltaTick, CallbackInfo callback) {
    if (WemmbuPilot.running() || HeroPilot.running()) {
      // Both fields are reset before the cancel, because cancelling alone would leave their
      // current values in place for the first call after both pilots stop.
      field_1789 = 0.0;
      field_1787 = 0.0;
      callback.cancel();
    }
  }
}
