/*
 * Plays UUSounds.SARGE_FOR_MY_BROTHER at a class_1701 cart's position just before method_7576
 * calls method_55117 on class_3218. A per-instance @Unique flag lets the line play at most once
 * per cart. Later calls on the same cart still reach method_55117, but without the sound.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_1282;
import net.minecraft.class_1701;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1701.class)
public abstract class SargeMinecartExplosionMixin {
    // Ensures the line is played only once per cart.
    @Unique private boolean uuCursedBrotherSaid;

    /**
     * Anchored on the INVOKE, so it fires only on paths through method_7576 that reach that
     * method_55117 call.
     */
    @Inject(method = "method_7576", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_55117(Lnet/minecraft/class_1297;Lnet/minecraft/class_1282;Lnet/minecraft/class_5362;DDDFZLnet/minecraft/class_1937$class_7867;)V"))
    private void uuCursedForMyBrother(class_1282 source, double speedSquared, CallbackInfo ci) {
        if (this.uuCursedBrotherSaid) {
            return;
        }

        // The flag is set before the sound call, so a second pass through this injector returns
        // early even if the sound did nothing audible.
        this.uuCursedBrotherSaid = true;
        var cart = (class_1701) (Object) this;
        cart.method_73183().method_43128(
                null,
                cart.method_23317(), cart.method_23318(), cart.method_23321(),
                UUSounds.SARGE_FOR_MY_BROTHER,
                class_3419.field_15254,
                1.0F,
                1.0F
        );
    }
}
