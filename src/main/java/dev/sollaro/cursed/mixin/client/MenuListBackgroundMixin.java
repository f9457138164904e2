package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.menu.UUMainMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_350.class)
public abstract class MenuListBackgroundMixin {
    // Skip the selection list's own background while a background menu screen is open, so the
    // custom backdrop shows through.
    @Inject(method = "method_57715", at = @At("HEAD"), cancellable = true)
    private void uu$transparentSelectionList(class_332 graphics, CallbackInfo ci) {
        // This reads the client's current screen, not the list's parent. Any class_350 list drawn
        // while such a screen is open loses its background.
        class_310 mc = class_310.method_1551();
        if (UUMainMenu.backgroundScreen(mc.field_1755)) ci.cancel();
    }
}
