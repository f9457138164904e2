/*
 * Attaches two pieces of Wemmbu state to each class_3222 through WemmbuKitHolder: a borrowed kit
 * and an unlocked flag. The flag is saved and loaded under uu_wemmbu_unlocked, copied from the old
 * player object in method_14203, and then re-sent through WemmbuControl. Kit persistence is
 * delegated to WemmbuBorrowedKit. The kit is released at the start of method_6078, and gaining or
 * refreshing an effect that WemmbuPotions recognises notifies WemmbuControl.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuControl;
import dev.sollaro.cursed.potion.WemmbuForm;
import dev.sollaro.cursed.potion.WemmbuKitHolder;
import dev.sollaro.cursed.potion.WemmbuPotions;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class WemmbuPlayerEffectMixin implements WemmbuKitHolder {
    @Unique
    private WemmbuBorrowedKit uuKit;

    @Unique
    private boolean uuUnlocked;

    @Override
    public boolean uuWemmbuUnlocked() {
        return uuUnlocked;
    }

    @Override
    public void uuWemmbuUnlocked(boolean value) {
        uuUnlocked = value;
    }

    @Override
    public WemmbuBorrowedKit uuBorrowedKit() {
        return uuKit;
    }

    @Override
    public void uuBorrowedKit(WemmbuBorrowedKit kit) {
        uuKit = kit;
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void uu$saveKit(class_11372 output, CallbackInfo ci) {
        // The kit and the flag are written to the same output, after vanilla's own data.
        WemmbuBorrowedKit.save((class_3222) (Object) this, output);
        output.method_71472("uu_wemmbu_unlocked", uuUnlocked);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void uu$loadKit(class_11368 input, CallbackInfo ci) {
        WemmbuBorrowedKit.load((class_3222) (Object) this, input);
        // The false default covers saves written without this key.
        uuUnlocked = input.method_71433("uu_wemmbu_unlocked", false);
    }

    @Inject(method = "method_14203", at = @At("TAIL"))
    private void uu$inheritUnlock(class_3222 old, boolean keepData, CallbackInfo ci) {
        // The flag is copied whatever keepData is, and sendUnlock then pushes the new value from
        // the new player object.
        uuUnlocked = ((WemmbuKitHolder) old).uuWemmbuUnlocked();
        WemmbuControl.sendUnlock((class_3222) (Object) this);
    }

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void uu$returnBeforeDrops(class_1282 source, CallbackInfo ci) {
        // At HEAD the kit is released before the rest of method_6078 runs, so later steps in that
        // method no longer see the temporary items.
        WemmbuBorrowedKit.release((class_3222) (Object) this, true);
        WemmbuControl.died((class_3222) (Object) this);
    }

    @Inject(method = "method_37413", at = @At("HEAD"), cancellable = true)
    private void uu$noDrop(boolean selected, CallbackInfo ci) {
        // Only the main-hand stack is checked and the selected flag is ignored, so both forms of
        // the call are cancelled.
        if (WemmbuBorrowedKit.temporary(((class_3222) (Object) this).method_6047())) {
            ci.cancel();
        }
    }

    @Inject(method = "method_6020", at = @At("TAIL"))
    private void uu$acquire(class_1293 effect, class_1297 source, CallbackInfo ci) {
        if (WemmbuPotions.wemmbu(effect.method_5579())) {
            WemmbuControl.acquired((class_3222) (Object) this);
        }
    }

    @Inject(method = "method_6009", at = @At("TAIL"))
    private void uu$refresh(class_1293 effect, boolean refreshed, class_1297 source, CallbackInfo ci) {
        // A call with refreshed false does not re-trigger acquired, even for a Wemmbu effect.
        if (refreshed && WemmbuPotions.wemmbu(effect.method_5579())) {
            WemmbuControl.acquired((class_3222) (Object) this);
        }
    }

    @Inject(method = "method_14206", at = @At("HEAD"), cancellable = true)
    private void uu$tab(CallbackInfoReturnable<class_2561> cir) {
        // Reads the form byte that WemmbuPlayerMixin keeps on every class_1657; any mode above 0
        // replaces the result with the literal Wemmbu.
        if (((WemmbuForm) this).uuWemmbuMode() > 0) {
            cir.setReturnValue(class_2561.method_43470("Wemmbu"));
        }
    }
}
