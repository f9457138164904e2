/*
 * Blocks three incoming packet handlers of class_3244 from moving stacks that WemmbuBorrowedKit
 * treats as temporary: slot clicks, one player action and creative-slot writes. Each hook does
 * nothing unless method_18854 on the player's server is true. A refused packet calls method_34252
 * on the affected container and cancels the vanilla handler.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.potion.WemmbuBorrowedKit;

import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_2873;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class WemmbuKitInventoryMixin {
    @Shadow
    public class_3222 field_14140;

    @Inject(method = "method_12076", at = @At("HEAD"), cancellable = true)
    private void uu$locked(class_2813 packet, CallbackInfo ci) {
        // When method_18854 is false the hook returns and the vanilla handler runs unchanged.
        if (!field_14140.method_51469().method_8503().method_18854()) {
            return;
        }
        if (WemmbuBorrowedKit.blocksClick(field_14140, packet.comp_3844(),
                packet.comp_3845(), packet.comp_3846())) {
            // Clicks are refused against field_7512, while the other two handlers use field_7498.
            field_14140.field_7512.method_34252();
            ci.cancel();
        }
    }

    @Inject(method = "method_12066", at = @At("HEAD"), cancellable = true)
    private void uu$offhand(class_2846 packet, CallbackInfo ci) {
        if (!field_14140.method_51469().method_8503().method_18854()) {
            return;
        }
        // Only action field_12969 is guarded, and only while either hand holds a temporary stack;
        // for example, field_12969 with a temporary main-hand stack is cancelled, and any other
        // action passes.
        if (packet.method_12363() != class_2846.class_2847.field_12969
                || !WemmbuBorrowedKit.temporary(field_14140.method_6047())
                        && !WemmbuBorrowedKit.temporary(field_14140.method_6079())) {
            return;
        }
        field_14140.field_7498.method_34252();
        ci.cancel();
    }

    @Inject(method = "method_12070", at = @At("HEAD"), cancellable = true)
    private void uu$creative(class_2873 packet, CallbackInfo ci) {
        if (!field_14140.method_51469().method_8503().method_18854()) {
            return;
        }
        int slot = packet.comp_2609();
        // This blocks both writing a temporary stack and overwriting a slot that already holds
        // one. The bounds check keeps negative or too-large slot numbers from reaching
        // method_7611; such packets are judged by their item alone.
        if (WemmbuBorrowedKit.temporary(packet.comp_2610())
                || slot >= 0 && slot < field_14140.field_7498.field_7761.size()
                    && WemmbuBorrowedKit.temporary(field_14140.field_7498.method_7611(slot).method_7677())) {
            field_14140.field_7498.method_34252();
            ci.cancel();
        }
    }
}
