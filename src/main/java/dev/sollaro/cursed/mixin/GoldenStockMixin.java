package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.farlands.GoldenStock;

import net.minecraft.class_1657;
import net.minecraft.class_8934;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// Lets GoldenStock handle the bundle action first; the vanilla action is skipped when it did.
@Mixin(class_8934.class)
public interface GoldenStockMixin {
    @Inject(method = "method_54873", at = @At("HEAD"), cancellable = true)
    private void uu$stock(class_1657 player, CallbackInfo info) {
        // When unpack returns true, vanilla method_54873 is skipped entirely. When it returns
        // false, vanilla runs unchanged.
        if (GoldenStock.unpack((class_8934) this)) info.cancel();
    }
}
