/*
 * Hooks six class_437 rendering methods so that screens for which UUMainMenu.backgroundScreen is
 * true show the UUMainMenu backdrop instead of the standard background. method_47413 draws the
 * backdrop first and cancels nothing. The five cancellable hooks call UUMainMenu.render and cancel
 * the original step only when that call returns true. For screens that fail backgroundScreen, all
 * six hooks do nothing.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.menu.UUMainMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class MenuPanoramaMixin {
    // Draw the custom backdrop first on every background menu screen.
    @Inject(method = "method_47413", at = @At("HEAD"))
    private void uu$commonScreenBackdrop(class_332 graphics, int mouseX, int mouseY,
                                         float partialTick, CallbackInfo ci) {
        // There is no cancel here, so the rest of method_47413 still runs on top of the backdrop.
        if (UUMainMenu.backgroundScreen((class_437) (Object) this))
            UUMainMenu.render(graphics);
    }

    // The hooks below skip the vanilla background step once the custom backdrop was drawn.
    @Inject(method = "method_57728", at = @At("HEAD"), cancellable = true)
    private void uu$videoCovers(class_332 graphics, float partialTick, CallbackInfo ci) {
        // Because && short-circuits, render is called only for background screens. If render
        // returns false, the original method_57728 body runs as usual.
        if (UUMainMenu.backgroundScreen((class_437) (Object) this)
                && UUMainMenu.render(graphics)) ci.cancel();
    }

    /**
     * Same rule for method_25420. Its mouse position and partial tick parameters are not used by
     * the hook.
     */
    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void uu$selectionCovers(class_332 graphics, int mouseX, int mouseY,
                                    float partialTick, CallbackInfo ci) {
        if (UUMainMenu.backgroundScreen((class_437) (Object) this)
                && UUMainMenu.render(graphics)) ci.cancel();
    }

    /**
     * The x, y, width and height arguments are ignored. render receives only graphics, so the
     * backdrop call is the same whatever area was requested.
     */
    @Inject(method = "method_57736", at = @At("HEAD"), cancellable = true)
    private void uu$allMenuCovers(class_332 graphics,
                                  int x, int y, int width, int height,
                                  CallbackInfo ci) {
        if (UUMainMenu.backgroundScreen((class_437) (Object) this)
                && UUMainMenu.render(graphics)) ci.cancel();
    }

    // MenuBlurMixin handles the blur resource for background menu screens.
    @Inject(method = "method_57734", at = @At("HEAD"), cancellable = true)
    private void uu$oneBlur(class_332 graphics, CallbackInfo ci) {
        // When render returns true, the whole of method_57734 is skipped for that screen. Nothing
        // from that method runs there, whatever blur resource MenuBlurMixin would have supplied.
        if (UUMainMenu.backgroundScreen((class_437) (Object) this)
                && UUMainMenu.render(graphics)) ci.cancel();
    }

    /**
     * method_52752 follows the same pattern. All five cancelling hooks share this condition, so
     * changing backgroundScreen or render's return value changes them together.
     */
    @Inject(method = "method_52752", at = @At("HEAD"), cancellable = true)
    private void uu$pauseCovers(class_332 graphics, CallbackInfo ci) {
        if (UUMainMenu.backgroundScreen((class_437) (Object) this)
                && UUMainMenu.render(graphics)) ci.cancel();
    }
}
