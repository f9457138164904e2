/*
 * Adds flight clamping and a synced cargo string to class_1593. uuClampFlightTargets, from
 * PhantomFlightAccess, passes field_7314 through MobFlightCeiling.waypoint and lowers field_7312
 * to at most two below MobFlightCeiling.maximum. The cargo string is held in a data entry that
 * defaults to empty and is cut to PhantomArsenal.CARGO_LIMIT characters on each write. It is saved
 * and loaded as uu_cargo, and PhantomArsenal.tick runs after each method_5773.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.PhantomArsenal;
import dev.sollaro.cursed.battle.PhantomCargo;
import dev.sollaro.cursed.gameplay.MobFlightCeiling;
import dev.sollaro.cursed.gameplay.PhantomFlightAccess;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1593;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1593.class)
public abstract class PhantomBattleMixin implements PhantomCargo, PhantomFlightAccess {
    @Shadow private class_243 field_7314;
    @Shadow private class_2338 field_7312;
    @Override public void uuClampFlightTargets() {
        class_1593 phantom = (class_1593)(Object)this;
        field_7314 = MobFlightCeiling.waypoint(phantom, field_7314);
        // Example: a maximum of 130.5 gives floor(128.5) = 128. A field_7312 at y 140 becomes y
        // 128 with x and z kept, and positions at or below 128 stay as they are.
        int top = (int)Math.floor(MobFlightCeiling.maximum(phantom) - 2.0);
        if (field_7312.method_10264() > top)
            field_7312 = new class_2338(field_7312.method_10263(), top, field_7312.method_10260());
    }

    /**
     * Registered once for the class; method_5693 must add it to each instance's builder before
     * uuCargo can read it.
     */
    @Unique private static final class_2940<String> UU_CARGO =
            class_2945.method_12791(class_1593.class, class_2943.field_13326);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void uu$cargoData(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(UU_CARGO, "");
    }

    @Override public String uuCargo() {
        return ((class_1593)(Object)this).method_5841().method_12789(UU_CARGO);
    }

    /**
     * A value longer than CARGO_LIMIT keeps only its first CARGO_LIMIT characters, and shorter
     * values are stored whole. The value must not be null, since its length is read.
     */
    @Override public void uuCargo(String value) {
        ((class_1593)(Object)this).method_5841().method_12778(UU_CARGO, value.substring(0, Math.min(value.length(), PhantomArsenal.CARGO_LIMIT)));
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void uu$saveCargo(class_11372 out, CallbackInfo ci) { out.method_71469("uu_cargo", uuCargo()); }

    /**
     * A missing key loads as the empty string, matching the entry's default.
     */
    @Inject(method = "method_5749", at = @At("TAIL"))
    private void uu$loadCargo(class_11368 in, CallbackInfo ci) { uuCargo(in.method_71428("uu_cargo", "")); }

    /**
     * Runs at TAIL, after the phantom's own method_5773 work for that call.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void uu$guardAndCollect(CallbackInfo ci) { PhantomArsenal.tick((class_1593)(Object)this); }
}
