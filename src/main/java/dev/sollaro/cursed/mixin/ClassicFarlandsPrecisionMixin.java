/*
 * Redirects the class_3537.method_16452 call inside class_5822.method_40464. While
 * ClassicFarlandsNoise.rawSampling() is true, the coordinate passes through unchanged; otherwise
 * the original call runs on it.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.farlands.ClassicFarlandsNoise;

import net.minecraft.class_3537;
import net.minecraft.class_5822;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_5822.class)
public abstract class ClassicFarlandsPrecisionMixin {
    @Redirect(
            method = "method_40464",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3537;method_16452(D)D")
    )
    private double uu$restoreClassicPrecision(double coordinate) {
        return ClassicFarlandsNoise.rawSampling() ? coordinate : class_3537.method_16452(coordinate);
    }
}
