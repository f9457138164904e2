/*
 * Overrides method_52810 on class_640 with a role skin. It first looks up the entry's profile id
 * as a player in the client's current world, and if one is found, that player's visible role alone
 * decides. Without a world or a matching player, it compares the entry's display text with each
 * role's name.
 */
package dev.sollaro.cursed.mixin.client;

import com.mojang.authlib.GameProfile;

import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.hero.HeroRole;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public abstract class WemmbuTabSkinMixin {
  @Shadow
  public abstract class_2561 method_2971();

  @Shadow
  public abstract GameProfile method_2966();

  @Inject(
      method = "method_52810",
      at = @At("HEAD"),
      cancellable = true
  )
  private void uu$tabFace(CallbackInfoReturnable<class_8685> callback) {
    class_310 client = class_310.method_1551();
    // With no world loaded, player stays null and the display-text fallback below is used.
    class_1657 player = client.field_1687 == null
        ? null
        : client.field_1687.method_18470(method_2966().id());
    if (player != null) {
      HeroRole role = HeroClient.visibleRole(player);
      if (role != null) callback.setReturnValue(HeroClient.skin(role));
      // Returning here means a loaded player with no visible role keeps the default skin and never
      // reaches the name match.
      return;
    }
    class_2561 line = method_2971();
    // A null display text leaves the default result.
    if (line == null) return;
    // The loop has no break, so if two roles share a name, the last one in values() order sets the
    // skin.
    for (HeroRole role : HeroRole.values()) {
      if (line.getString().equals(role.name)) {
        callback.setReturnValue(HeroClient.skin(role));
      }
    }
  }
}
