/*
 * Gives class_1545 a sword-tick counter and a boolean DOG flag held in tracked entity data, plus
 * extra goals. FlameForm's getters and setters are the only access to these values. After each
 * method_6007 tick, FlameCombat.tick runs. Then, only when the world's method_8608 check is true,
 * sword ticks are positive and the age is a multiple of 4, one particle is drawn along a blade
 * that lengthens with the tick count. Vanilla's own particle calls in that method are thinned
 * while the sword is active.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.FlameCombat;
import dev.sollaro.cursed.battle.FlameForm;
import dev.sollaro.cursed.battle.FlameItemHuntGoal;
import dev.sollaro.cursed.battle.FlameOpponentGoal;

import net.minecraft.class_1299;
import net.minecraft.class_1545;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1545.class)
public abstract class FlameBlazeBattleMixin extends class_1588 implements FlameForm {
    /**
     * Both keys are registered against class_1545, and uu$defineSword gives them their defaults: 0
     * sword ticks and DOG set to true.
     */
    @Unique private static final class_2940<Integer> SWORD = class_2945.method_12791(class_1545.class, class_2943.field_13327);
    @Unique private static final class_2940<Boolean> DOG = class_2945.method_12791(class_1545.class, class_2943.field_13323);

    protected FlameBlazeBattleMixin(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void uu$defineSword(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(SWORD, 0);
        builder.method_56912(DOG, true);
    }

    @Inject(method = "method_5959", at = @At("TAIL"))
    private void uu$swordGoals(CallbackInfo info) {
        // Added after vanilla's goals. Item hunting takes priority 0, ahead of the sword goal at
        // 1, and the opponent goal goes into field_6185 at priority 0.
        field_6201.method_6277(1, new FlameCombat.SwordGoal((class_1545) (Object) this));
        field_6201.method_6277(0, new FlameItemHuntGoal(this));
        field_6185.method_6277(0, new FlameOpponentGoal(this));
    }

    @Inject(method = "method_6007", at = @At("TAIL"))
    private void uu$aggregateRods(CallbackInfo info) {
        class_1545 blaze = (class_1545) (Object) this;
        FlameCombat.tick(blaze);
        if (!method_73183().method_8608() || uuSwordTicks() <= 0 || field_6012 % 4 != 0) return;
        double yaw = Math.toRadians(field_6283);
        // When the sine term is 0, tilt is 0.13 radians; at 1 it is 1.28. Blade length scales
        // linearly with sword ticks: at 20 ticks it lies between 0.5 and 1.85, and at 10 ticks it
        // is half that.
        double tilt = 0.13 + Math.sin(method_6055(1.0F) * Math.PI) * 1.15;
        double blade = (0.5 + field_5974.method_43058() * 1.35) * uuSwordTicks() / 20.0;
        double forward = 0.375 + blade * Math.sin(tilt);
        // The offset (0.75 sideways, forward ahead) is rotated by the body yaw, lifted by 1.0 +
        // blade·cos(tilt), and given a slow upward drift of 0.015.
        method_73183().method_8406(class_2398.field_11240,
            method_23317() + 0.75 * Math.cos(yaw) - forward * Math.sin(yaw),
            method_23318() + 1.0 + blade * Math.cos(tilt),
            method_23321() + 0.75 * Math.sin(yaw) + forward * Math.cos(yaw),
            0.0, 0.015, 0.0);
    }

    @Redirect(method = "method_6007", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/class_1937;method_8406(Lnet/minecraft/class_2394;DDDDDD)V"))
    private void uu$clearSwordSilhouette(class_1937 level, class_2394 particle,
            double x, double y, double z, double xs, double ys, double zs) {
        // While sword ticks are 0, every vanilla particle call passes through unchanged; while
        // they are non-zero, a call passes only when the age is a multiple of 8.
        if (uuSwordTicks() == 0 || field_6012 % 8 == 0) {
            level.method_8406(particle, x, y, z, xs, ys, zs);
        }
    }

    @Override public boolean uuDogRod() { return field_6011.method_12789(DOG); }
    @Override public void uuDogRod(boolean value) { field_6011.method_12778(DOG, value); }
    @Override public int uuSwordTicks() { return field_6011.method_12789(SWORD); }
    @Override public void uuSwordTicks(int value) { field_6011.method_12778(SWORD, value); }
}
