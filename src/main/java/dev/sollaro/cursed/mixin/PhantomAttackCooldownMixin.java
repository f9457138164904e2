/*
 * Adds two hooks to class_1308.method_6121 that act only on class_1593 instances. At HEAD, while
 * PhantomArsenal.pending is true, the call returns false and the original body is skipped. At
 * RETURN, a true result against a target that FlameImmortality.isFlame accepts makes
 * MemeVoices.say play UUSounds.FLEEEM, unless PhantomDive.active holds.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.PhantomArsenal;
import dev.sollaro.cursed.gameplay.FlameImmortality;
import dev.sollaro.cursed.gameplay.PhantomDive;
import dev.sollaro.cursed.sound.MemeVoices;
import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1593;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class PhantomAttackCooldownMixin {
    @Inject(method = "method_6121", at = @At("HEAD"), cancellable = true)
    private void uu$noAttackDuringCannonCooldown(class_3218 level, class_1297 target,
                                                 CallbackInfoReturnable<Boolean> cir) {
        if (!((Object)this instanceof class_1593 phantom) || !PhantomArsenal.pending(phantom)) return;
        cir.setReturnValue(false);
    }

    @Inject(method = "method_6121", at = @At("RETURN"))
    private void uu$reactiveFlameLine(class_3218 level, class_1297 target, CallbackInfoReturnable<Boolean> cir) {
        // A call cancelled by the HEAD hook returns before any original return point, so it never
        // reaches this hook or plays the line.
        if (cir.getReturnValueZ() && (Object)this instanceof class_1593 phantom
                && !PhantomDive.active(phantom) && FlameImmortality.isFlame(target))
            MemeVoices.say(phantom, UUSounds.FLEEEM, 23);
    }
}
