/*
 * Adds two synced integer entries, left and right, to class_1657 and implements ShoulderCrowns on
 * top of them. Both keys are created by class_2945.method_12791 during static initialisation, in
 * declaration order. method_5693 seeds each to 1. They are then read with method_12789 and written
 * with method_12778 on the tracker returned by method_5841.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.ShoulderCrowns;

import net.minecraft.class_1657;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class ShoulderCrownPlayerMixin implements ShoulderCrowns {
    @Unique
    private static final class_2940<Integer> UU_LEFT = class_2945.method_12791(class_1657.class, class_2943.field_13327);
    @Unique
    private static final class_2940<Integer> UU_RIGHT = class_2945.method_12791(class_1657.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void uuCursedShoulderData(class_2945.class_9222 data, CallbackInfo ci) {
        // Runs at TAIL, so both keys are registered with a default before anything reads them; 1
        // holds until the setter runs.
        data.method_56912(UU_LEFT, 1);
        data.method_56912(UU_RIGHT, 1);
    }

    @Override
    public int uuCursedShoulderCrown(boolean left) {
        // Passing true reads the left key.
        return ((class_1657) (Object) this).method_5841().method_12789(left ? UU_LEFT : UU_RIGHT);
    }

    /**
     * Writes both entries in one call, with the left value first and the right value second.
     */
    @Override
    public void uuCursedShoulderCrowns(int left, int right) {
        class_2945 data = ((class_1657) (Object) this).method_5841();
        data.method_12778(UU_LEFT, left);
        data.method_12778(UU_RIGHT, right);
    }
}
