/*
 * Redirects the class_636.method_2897 call inside class_310.method_1508 and skips it in two cases.
 * Both cases require WemmbuBorrowedKit.temporary to accept the player's method_6030 item. In every
 * other case the original call runs with the same player.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.hero.HeroPilot;
import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuPotionClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class WemmbuEatingMixin {
    @Redirect(method = "method_1508", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_636;method_2897(Lnet/minecraft/class_1657;)V"))
    private void uu$finishApple(class_636 mode, class_1657 player) {
        // First case: a HeroClient role is set, HeroClient is not paused, and either mode is 2 or
        // HeroPilot.cartBow() holds while the item is class_1802.field_8102. Since && binds
        // tighter than ||, mode 2 is enough on its own, without cartBow.
        if (HeroClient.role != null && (HeroClient.mode == 2
                || HeroPilot.cartBow() && player.method_6030().method_31574(class_1802.field_8102))
                && !HeroClient.paused
                && WemmbuBorrowedKit.temporary(player.method_6030())) return;
        // Second case: WemmbuPotionClient.mode is 2 and the item is class_1802.field_8463. This
        // case does not depend on any HeroClient state.
        if (WemmbuPotionClient.mode == 2
                && player.method_6030().method_31574(class_1802.field_8463)
                && WemmbuBorrowedKit.temporary(player.method_6030())) return;
        mode.method_2897(player);
    }
}
