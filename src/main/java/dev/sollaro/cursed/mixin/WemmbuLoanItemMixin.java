/*
 * Removes a class_1542 entity as soon as method_5773 runs with method_8608 false and its stack is
 * one that WemmbuBorrowedKit marks as temporary.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.potion.WemmbuBorrowedKit;

import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class WemmbuLoanItemMixin {
    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    private void uu$discard(CallbackInfo ci) {
        class_1542 self = (class_1542) (Object) this;
        if (!self.method_73183().method_8608()
                && WemmbuBorrowedKit.temporary(self.method_6983())) {
            // After method_31472 the rest of method_5773 is cancelled, so the removed entity does
            // no further work in that call.
            self.method_31472();
            ci.cancel();
        }
    }
}
