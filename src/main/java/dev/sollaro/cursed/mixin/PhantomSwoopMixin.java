/*
 * Hooks the class_1593$class_1602 goal of a phantom into PhantomDive. Starting the goal begins a
 * dive and stopping it ends one; while the phase is EXIT, method_6266 reports false. Each
 * method_6268 tick first updates fall tracking and may end there while the dive is preparing.
 * Otherwise, its box overlap test becomes PhantomDive.sweptContact, and each attack call reports
 * contact afterwards.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.PhantomDive;

import net.minecraft.class_1297;
import net.minecraft.class_1593;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net/minecraft/class_1593$class_1602")
public abstract class PhantomSwoopMixin {
    /**
     * The phantom that owns this goal, passed to the PhantomDive calls.
     */
    @Shadow(remap = false) @Final private class_1593 field_7333;

    @Inject(method = "method_6269", at = @At("TAIL"))
    private void uuCursedBeginApproach(CallbackInfo ci) {
        PhantomDive.begin(field_7333);
    }

    @Inject(method = "method_6270", at = @At("HEAD"))
    private void uuCursedEndGlide(CallbackInfo ci) {
        PhantomDive.stop(field_7333);
    }

    @Inject(method = "method_6266", at = @At("HEAD"), cancellable = true)
    private void uuCursedFinishMissedPass(CallbackInfoReturnable<Boolean> cir) {
        if (PhantomDive.phase(field_7333) == PhantomDive.Phase.EXIT) {
            cir.setReturnValue(false);
        }
    }

    @Redirect(
        method = "method_6268",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_238;method_994(Lnet/minecraft/class_238;)Z")
    )
    private boolean uuCursedSweptContact(class_238 body, class_238 target) {
        return PhantomDive.sweptContact(field_7333, body, target);
    }

    @Redirect(
        method = "method_6268",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1593;method_6121(Lnet/minecraft/class_3218;Lnet/minecraft/class_1297;)Z")
    )
    private boolean uuCursedPullUpAfterContact(class_1593 phantom, class_3218 level, class_1297 target) {
        // Velocity is read before method_6121 so that onContact gets the value from before the
        // hit, whatever that call does to it.
        class_243 incoming = phantom.method_18798();
        boolean hit = phantom.method_6121(level, target);
        PhantomDive.onContact(phantom, incoming);
        return hit;
    }

    @Inject(method = "method_6268", at = @At("HEAD"), cancellable = true)
    private void uuCursedActualFallDistance(CallbackInfo ci) {
        PhantomDive.updateFall(field_7333);
        if (PhantomDive.blocked(field_7333)) {
            // Sets field_5976 whenever PhantomDive.blocked says so, before the preparing check can
            // cancel the tick.
            field_7333.field_5976 = true;
        }
        if (PhantomDive.preparing(field_7333)) {
            // Cancelling here skips the whole original body, so neither redirect runs on that
            // tick.
            ci.cancel();
        }
    }
}
