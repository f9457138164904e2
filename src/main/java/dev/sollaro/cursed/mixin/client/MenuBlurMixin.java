/*
 * Replaces the class_2960 passed as the first argument of the class_10151.method_62941 call inside
 * class_757.method_57796. The replacement is UUMainMenu.BLUR, used whenever the client's open
 * screen (field_1755) counts as a background screen; otherwise the original identifier is kept.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.menu.UUMainMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class MenuBlurMixin {
    // Replace only the requested blur resource while a background menu screen is open.
    @ModifyArg(method = "method_57796",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_10151;"
                            + "method_62941(Lnet/minecraft/class_2960;Ljava/util/Set;)"
                            + "Lnet/minecraft/class_279;"),
            index = 0)
    private class_2960 uu$backgroundOnlyBlur(class_2960 original) {
        class_310 mc = class_310.method_1551();
        // The test runs on every call and keeps no state, so once backgroundScreen stops matching,
        // the original resource is used again. field_1755 is passed to backgroundScreen as is,
        // even when it is null.
        return UUMainMenu.backgroundScreen(mc.field_1755) ? UUMainMenu.BLUR : original;
    }
}
