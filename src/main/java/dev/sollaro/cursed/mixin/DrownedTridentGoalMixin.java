/*
 * For the goal class nested in class_1551, method_6264 returns false whenever
 * DrownedGameplay.isJaden accepts the entity held in field_7249, skipping the vanilla check. For
 * any other entity the original result stands.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.DrownedGameplay;

import net.minecraft.class_1551;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net/minecraft/class_1551$class_1558")
public abstract class DrownedTridentGoalMixin {
    @Shadow @Final private class_1551 field_7249;

    @Inject(method = "method_6264", at = @At("HEAD"), cancellable = true)
    private void uuCursedKeepRiptide(CallbackInfoReturnable<Boolean> cir) {
        if (DrownedGameplay.isJaden(field_7249)) cir.setReturnValue(false);
    }
}
