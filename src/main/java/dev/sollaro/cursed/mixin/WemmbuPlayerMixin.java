/*
 * Gives each class_1657 a tracked byte, UU_FORM, holding a Wemmbu mode, and exposes it through
 * WemmbuForm. While the mode is above 0, method_5477 and method_5476 both return the literal name
 * Wemmbu.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.potion.WemmbuForm;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class WemmbuPlayerMixin implements WemmbuForm {
    /**
     * Registered once for class_1657 with a Byte serializer; every instance reads and writes its
     * own value through this key.
     */
    @Unique
    private static final class_2940<Byte> UU_FORM = class_2945.method_12791(
            class_1657.class,
            class_2943.field_13319);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void uu$form(class_2945.class_9222 builder, CallbackInfo ci) {
        // Starts at 0, which the name hooks treat as no form.
        builder.method_56912(UU_FORM, (byte) 0);
    }

    @Override
    public int uuWemmbuMode() {
        // The byte widens to int on read, so a stored negative byte stays negative and never
        // counts as active.
        return ((class_1657) (Object) this).method_5841().method_12789(UU_FORM);
    }

    /**
     * The setter narrows to byte, so values outside -128 to 127 wrap; for example, 200 is stored
     * as -56 and then reads back as not above 0.
     */
    @Override
    public void uuWemmbuMode(int value) {
        ((class_1657) (Object) this).method_5841().method_12778(UU_FORM, (byte) value);
    }

    @Inject(method = {"method_5477", "method_5476"}, at = @At("HEAD"), cancellable = true)
    private void uu$name(CallbackInfoReturnable<class_2561> cir) {
        if (uuWemmbuMode() > 0) {
            cir.setReturnValue(class_2561.method_43470("Wemmbu"));
        }
    }
}
