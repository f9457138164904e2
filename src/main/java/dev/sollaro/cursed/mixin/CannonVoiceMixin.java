/*
 * Calls MemeVoices.afterExplosion with this class_1541 right after method_6971 makes its
 * class_1937.method_55117 call.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.sound.MemeVoices;

import net.minecraft.class_1541;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1541.class)
public abstract class CannonVoiceMixin {
    /**
     * shift AFTER runs the hook once that call has returned, so the voice always follows it; a
     * method_6971 run that skips the call triggers nothing.
     */
    @Inject(
            method = "method_6971",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_55117(Lnet/minecraft/class_1297;Lnet/minecraft/class_1282;Lnet/minecraft/class_5362;DDDFZLnet/minecraft/class_1937$class_7867;)V",
                    shift = At.Shift.AFTER
            )
    )
    private void uu$afterRealCannonExplosion(CallbackInfo ci) {
        MemeVoices.afterExplosion((class_1541) (Object) this);
    }
}
