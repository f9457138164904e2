/*
 * Takes over method_6240 of the nested class class_1593$class_1600 on behalf of its enclosing
 * phantom. Each call first clamps the phantom's flight targets. It then either forces a retreat
 * while an arsenal action is pending outside the BOMBARD phase, or lets an idle pickup or a dive
 * move claim the call. Otherwise the vanilla body runs with a raised cruise constant.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.PhantomArsenal;
import dev.sollaro.cursed.gameplay.PhantomDive;
import dev.sollaro.cursed.gameplay.PhantomFlightAccess;

import net.minecraft.class_1593;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/class_1593$class_1600")
public abstract class PhantomGlideMixin {
    /**
     * The enclosing class_1593 instance; remap = false makes Mixin look the name up exactly as
     * written.
     */
    @Shadow(remap = false)
    @Final
    private class_1593 field_7330;

    @Inject(method = "method_6240", at = @At("HEAD"), cancellable = true)
    private void uuCursedDirectGlide(CallbackInfo ci) {
        ((PhantomFlightAccess) field_7330).uuClampFlightTargets();
        // During BOMBARD a pending action does not force a retreat, and control falls through to
        // the second branch.
        if (PhantomArsenal.pending(field_7330) && PhantomDive.phase(field_7330) != PhantomDive.Phase.BOMBARD) {
            PhantomArsenal.retreat(field_7330);
            ci.cancel();
        } else if (PhantomArsenal.idlePickup(field_7330) || PhantomDive.move(field_7330)) {
            ci.cancel();
        }
    }

    @ModifyConstant(method = "method_6240", constant = @Constant(floatValue = 1.8f))
    private float uuCursedFasterCruise(float original) {
        // Every 1.8f float constant in method_6240 becomes 2.4f, a third larger, whatever its role
        // there.
        return 2.4f;
    }
}
