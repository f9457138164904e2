/*
 * After class_442.method_25426 finishes, walks the screen's children and relabels buttons whose
 * text is a class_2588 with the key menu.singleplayer or menu.multiplayer. Each relabelled widget
 * is widened to fit its new text and re-centred horizontally on the screen.
 */
package dev.sollaro.cursed.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class MenuButtonsMixin {
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void uu$videoTitles(CallbackInfo ci) {
        class_442 screen = (class_442) (Object) this;
        for (class_364 child : screen.method_25396()) {
            if (!(child instanceof class_339 widget)) continue;
            // Only translatable labels can match. Widgets with literal text, or with any other
            // key, are skipped by the default branch.
            if (!(widget.method_25369().method_10851() instanceof class_2588 text)) continue;
            String label = switch (text.method_11022()) {
                case "menu.singleplayer" -> "Minecraft Pro vs 1000 Players";
                case "menu.multiplayer" -> "1000 Players Simulate The Purge";
                default -> null;
            };
            if (label == null) continue;
            widget.method_25355(class_2561.method_43470(label));
            // The width is the larger of the current width and the text width plus 20, capped at
            // the screen width minus 24 (but never below 1). For example, a screen of 320, a
            // current width of 200 and text of 230 give min(250, 296) = 250.
            int width = Math.min(Math.max(widget.method_25368(), class_310.method_1551().field_1772.method_1727(label) + 20), Math.max(1, screen.field_22789 - 24));
            widget.method_25358(width);
            // The widget is centred using integer division; with the numbers above, (320 - 250) /
            // 2 = 35.
            widget.method_46421((screen.field_22789 - width) / 2);
        }
    }
}
