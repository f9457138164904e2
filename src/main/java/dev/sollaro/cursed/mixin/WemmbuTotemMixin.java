/*
 * Replaces the one method_64201 call that method_6095 makes on a class_10216 component with
 * WemmbuBorrowedKit.protect, passing the same component, stack and entity.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.potion.WemmbuBorrowedKit;

import net.minecraft.class_10216;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1309.class)
public abstract class WemmbuTotemMixin {
    @Redirect(method = "method_6095",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_10216;method_64201(Lnet/minecraft/class_1799;Lnet/minecraft/class_1309;)V"))
    private void uu$protect(class_10216 component, class_1799 stack, class_1309 entity) {
        // The original method_64201 is not called here, so any of its effects happen only if
        // protect performs them.
        WemmbuBorrowedKit.protect(component, stack, entity);
    }
}
