/*
 * Caps the wait passed to method_38847 inside class_1593$class_1596.method_6268 at 40 ticks. For
 * example, an original 100 becomes 40, while 20 stays 20.
 */
package dev.sollaro.cursed.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(targets = "net/minecraft/class_1593$class_1596")
public abstract class PhantomAttackIntervalMixin {
    @ModifyArg(
        method = "method_6268",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1593$class_1596;method_38847(I)I"),
        index = 0
    )
    private int uuCursedShorterWait(int originalTicks) {
        return Math.min(originalTicks, 40);
    }
}
