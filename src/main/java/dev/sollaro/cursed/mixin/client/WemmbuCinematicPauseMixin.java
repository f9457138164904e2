/*
 * Redirects the method_39218(ZZZ) call made inside class_1132.method_3748. While
 * WemmbuTransitionScreen.active is set, the call is skipped and reports false. Otherwise the
 * original call runs with the same three flags and its result is returned.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.potion.WemmbuTransitionScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1132;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_1132.class)
public abstract class WemmbuCinematicPauseMixin {
    @Redirect(method = "method_3748", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1132;method_39218(ZZZ)Z"))
    private boolean uu$cinematicPause(class_1132 server, boolean suppressLogs,
                                      boolean flush, boolean force) {
        // active is read on every call, so the skip ends as soon as the flag is cleared.
        if (WemmbuTransitionScreen.active) return false;
        return server.method_39218(suppressLogs, flush, force);
    }
}
