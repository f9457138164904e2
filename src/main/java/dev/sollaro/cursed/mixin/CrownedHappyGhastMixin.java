/*
 * Gives class_11187 a CrownCarrier crown style kept in a synced entry that defaults to SAPARATA
 * and is saved and loaded under uu_cursed_crown. A CrownApproachGoal is added to field_6201 at
 * priority 3 by method_5959, and another at priority 0 whenever method_70694 runs. Crown values
 * pass through uuCursedCrown(int), so the stored style is always one of the two CrownCarrier
 * constants.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.CrownApproachGoal;
import dev.sollaro.cursed.gameplay.CrownCarrier;

import net.minecraft.class_11187;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1299;
import net.minecraft.class_1429;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11187.class)
public abstract class CrownedHappyGhastMixin extends class_1429 implements CrownCarrier {
    @Unique
    private static final class_2940<Integer> UU_CROWN =
            class_2945.method_12791(class_11187.class, class_2943.field_13327);

    protected CrownedHappyGhastMixin(class_1299<? extends class_1429> type, class_1937 level) {
        super(type, level);
    }

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void uuCursedCrownData(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(UU_CROWN, CrownCarrier.SAPARATA);
    }

    @Inject(method = "method_5959", at = @At("TAIL"))
    private void uuCursedCrownGoal(CallbackInfo ci) {
        field_6201.method_6277(3, new CrownApproachGoal((class_11187) (Object) this));
    }

    @Inject(method = "method_70694", at = @At("TAIL"))
    private void uuCursedBabyCrownGoal(CallbackInfo ci) {
        field_6201.method_6277(0, new CrownApproachGoal((class_11187) (Object) this));
    }

    @Override
    public int uuCursedCrown() {
        return field_6011.method_12789(UU_CROWN);
    }

    @Override
    public void uuCursedCrown(int style) {
        // This is the parrot rule with the opposite default: anything but PARROT is stored as
        // SAPARATA, so unknown saved numbers load as SAPARATA.
        field_6011.method_12778(UU_CROWN, style == CrownCarrier.PARROT ? CrownCarrier.PARROT : CrownCarrier.SAPARATA);
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void uuCursedSaveCrown(class_11372 output, CallbackInfo ci) {
        output.method_71465("uu_cursed_crown", uuCursedCrown());
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void uuCursedLoadCrown(class_11368 input, CallbackInfo ci) {
        // A missing key loads as SAPARATA, which matches the synced entry's default.
        uuCursedCrown(input.method_71424("uu_cursed_crown", CrownCarrier.SAPARATA));
    }
}
