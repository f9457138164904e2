package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.menu.CreatorNoticeScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Both hooks pass every screen given to method_1507 through CreatorNoticeScreen.beforeMainMenu.
 * The screen it returns replaces the argument, at entry and at each later store.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class CreatorNoticeMixin {
    // Gate the normal vanilla setScreen() entry into the main menu.
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 uu$confirmCreditsBeforeMenu(class_437 next) {
        return CreatorNoticeScreen.beforeMainMenu(next);
    }

    // Applies the same gate again whenever the screen argument is reassigned inside the method.
    @ModifyVariable(method = "method_1507", at = @At("STORE"), argsOnly = true)
    private class_437 uu$confirmCreditsBeforeFallbackMenu(class_437 next) {
        return CreatorNoticeScreen.beforeMainMenu(next);
    }
}
