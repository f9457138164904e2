/*
 * Forces two class_1297 checks to true through HeroAlliances and otherwise leaves vanilla's answer
 * in place. method_5722 becomes true when this is a class_1308 allied with another class_1309.
 * method_5659 becomes true when this is a class_1309 caught in an explosion whose method_8347 is
 * an allied class_1308.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.hero.HeroAlliances;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1927;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class HeroAllyEntityMixin {
    /// Mobs allied through HeroAlliances count as allied to each other.
    @Inject(method = "method_5722", at = @At("HEAD"), cancellable = true)
    private void uu$nativeMobFriendship(class_1297 other, CallbackInfoReturnable<Boolean> result) {
        if ((Object) this instanceof class_1308 self && other instanceof class_1309 living
            && HeroAlliances.allied(self, living)) result.setReturnValue(true);
    }

    @Inject(method = "method_5659", at = @At("HEAD"), cancellable = true)
    private void uu$noFriendlyBlast(class_1927 explosion, CallbackInfoReturnable<Boolean> result) {
        // Argument order differs from the friendship hook: the blast's source mob is passed first
        // and the affected entity second.
        if ((Object) this instanceof class_1309 living
            && explosion.method_8347() instanceof class_1308 source
            && HeroAlliances.allied(source, living)) result.setReturnValue(true);
    }
}
