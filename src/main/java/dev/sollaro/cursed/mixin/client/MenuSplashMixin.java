/*
 * Adds two hooks to class_442.method_25394. At HEAD it replaces the shadowed field_2586 with a
 * quote from UUMainMenu.quotes(), chosen by elapsed time and formatted with class_124.field_1054.
 * At TAIL it draws CreatorCredits after the rest of the method. uu$quote remembers the last
 * installed index, so a new class_8519 is built only when the index changes.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.menu.CreatorCredits;
import dev.sollaro.cursed.menu.UUMainMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_442;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class MenuSplashMixin {
    /**
     * This field is overwritten directly, so the method body that follows the HEAD hook already
     * sees the replacement.
     */
    @Shadow private class_8519 field_2586;

    /**
     * -1 means no quote has been installed yet, so the first non-negative index always replaces
     * field_2586.
     */
    @Unique private int uu$quote = -1;

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void uu$creatorCredits(class_332 graphics, int mouseX, int mouseY,
                                   float partialTick, CallbackInfo ci) {
        CreatorCredits.render(graphics);
    }

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void uu$cycleDialogue(class_332 graphics, int mouseX, int mouseY,
                                  float partialTick, CallbackInfo ci) {
        // indexAt turns the elapsed milliseconds and the quote count into a position. Any negative
        // result leaves field_2586 as it is.
        int index = UUMainMenu.indexAt(
                UUMainMenu.elapsedMillis(),
                UUMainMenu.quotes().size());
        // Comparing with uu$quote avoids rebuilding the class_8519 on every call. With index 3
        // installed, later calls that still yield 3 do nothing until the index moves on.
        if (index >= 0 && index != uu$quote) {
            field_2586 = new class_8519(
                    class_2561.method_43470(UUMainMenu.quotes().get(index))
                            .method_27692(class_124.field_1054));
            uu$quote = index;
        }
    }
}
