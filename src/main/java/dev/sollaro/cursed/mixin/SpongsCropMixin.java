/*
 * Turns class_1548 into a crop saboteur. After method_5959 it removes two kinds of attack goals
 * and every goal in field_6185, then adds CropSabotageGoal. It clears the target at the start of
 * method_5773 whenever method_8608 is false, and it replaces method_7006 with
 * CropSabotageGoal.explode.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.story.CropSabotageGoal;

import net.minecraft.class_1299;
import net.minecraft.class_1366;
import net.minecraft.class_1389;
import net.minecraft.class_1548;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1548.class)
public abstract class SpongsCropMixin extends class_1588 {

    protected SpongsCropMixin(class_1299<? extends class_1588> type,
                              class_1937 level) {
        super(type, level);
    }

    /**
     * Replaces the attack goals and all targeting goals with crop sabotage.
     */
    @Inject(method = "method_5959", at = @At("RETURN"))
    private void uu$crops(CallbackInfo ci) {
        // Only goals of class_1389 or class_1366 leave field_6201; any other goals there remain at
        // their priorities.
        field_6201.method_35113(g ->
                g instanceof class_1389 || g instanceof class_1366);

        // Emptying field_6185 leaves the mob with no goals there, while the method_5773 hook
        // clears any target set by other means.
        field_6185.method_35113(g -> true);
        // Added after the removal, so the predicate above never sees this goal.
        field_6201.method_6277(1,
                new CropSabotageGoal((class_1548) (Object) this));
    }

    /**
     * Clears any target every server tick.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void uu$noHumanTargets(CallbackInfo ci) {
        if (!this.method_73183().method_8608()) {
            // Running at HEAD means the rest of method_5773 sees a null target.
            this.method_5980(null);
        }
    }

    /**
     * Replaces the vanilla explosion with the crop sabotage one.
     */
    @Inject(method = "method_7006", at = @At("HEAD"), cancellable = true)
    private void uu$onlyOwnedWheat(CallbackInfo ci) {
        CropSabotageGoal.explode((class_1548) (Object) this);
        // The vanilla method_7006 body is always skipped, so explode is the only explosion through
        // this method.
        ci.cancel();
    }
}
