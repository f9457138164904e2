/*
 * Adds parrot character behaviour to class_1453: two synced entries (observing flag and crown
 * style), five tick counters kept by the save and load hooks, extra goals, and a three-way variant
 * pick on spawn. The method_6007 hook drives observation windows, airstrikes and voice lines from
 * those counters each tick. When ParrotGameplay.isParrot holds, the vanilla sound hooks are
 * silenced and method_6587 is forced to false. The ParrotActions getters expose the counters so
 * other code can read the remaining ticks.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.CrownApproachGoal;
import dev.sollaro.cursed.gameplay.CrownCarrier;
import dev.sollaro.cursed.gameplay.CrownEncounter;
import dev.sollaro.cursed.gameplay.ParrotActions;
import dev.sollaro.cursed.gameplay.ParrotAirstrike;
import dev.sollaro.cursed.gameplay.ParrotFollowGoal;
import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.gameplay.ParrotMobAttackGoal;
import dev.sollaro.cursed.gameplay.SaparataTargetGoal;
import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1453;
import net.minecraft.class_1471;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1453.class)
public abstract class CharacterParrotMixin extends class_1471 implements ParrotActions {
    /**
     * Synced flag read by uuCursedObserving; it is true only during a 40-tick observation window.
     */
    @Unique
    private static final class_2940<Boolean> UU_OBSERVING =
            class_2945.method_12791(class_1453.class, class_2943.field_13323);

    @Unique
    private static final class_2940<Integer> UU_CROWN =
            class_2945.method_12791(class_1453.class, class_2943.field_13327);

    /**
     * Ticks until the next Thursday line, reset to 300. It also gates observation, which may start
     * only while this counter is above 40 and at most 270.
     */
    @Unique
    private int uuCursedThursdayWait = 300;

    /**
     * Ticks until the next Wemmbu line; it restarts at 100 each time it runs out.
     */
    @Unique
    private int uuCursedWemmbuVoiceWait = 100;

    /**
     * Ticks until the next observation window. -1 means not yet drawn, and the next tick then
     * picks 80 to 160.
     */
    @Unique
    private int uuCursedObserveWait = -1;

    @Unique
    private int uuCursedObserveTicks;

    /**
     * Ticks until the next airstrike; held at ParrotAirstrike.INTERVAL while no eligible follow
     * target exists.
     */
    @Unique
    private int uuCursedAerialWait = ParrotAirstrike.INTERVAL;

    protected CharacterParrotMixin(class_1299<? extends class_1471> type, class_1937 level) {
        super(type, level);
    }

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void uuCursedActionData(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(UU_OBSERVING, false);
        builder.method_56912(UU_CROWN, CrownCarrier.PARROT);
    }

    /**
     * SaparataTargetGoal (range 48) goes into field_6185 at priority 0. In field_6201 the mob
     * attack goal at 0 ranks ahead of the crown approach and follow goals at 1.
     */
    @Inject(method = "method_5959", at = @At("TAIL"))
    private void uuCursedCrownGoal(CallbackInfo ci) {
        field_6185.method_6277(0, new SaparataTargetGoal(this, 48.0D));
        field_6201.method_6277(0, new ParrotMobAttackGoal((class_1453) (Object) this));
        field_6201.method_6277(1, new CrownApproachGoal((class_1453) (Object) this));
        field_6201.method_6277(1, new ParrotFollowGoal((class_1453) (Object) this));
    }

    @Override
    public boolean uuCursedObserving() {
        return field_6011.method_12789(UU_OBSERVING);
    }

    @Override
    public int uuCursedObservationRemaining() {
        return uuCursedObserveTicks;
    }

    @Override
    public int uuCursedAerialRemaining() {
        return uuCursedAerialWait;
    }

    @Override
    public int uuCursedBirdVoiceRemaining() {
        return uuCursedWemmbuVoiceWait;
    }

    @Override
    public int uuCursedThursdayRemaining() {
        return uuCursedThursdayWait;
    }

    @Override
    public int uuCursedCrown() {
        return field_6011.method_12789(UU_CROWN);
    }

    @Override
    public void uuCursedCrown(int style) {
        // Any style other than SAPARATA, including unknown saved numbers, is stored as PARROT.
        field_6011.method_12778(UU_CROWN, style == CrownCarrier.SAPARATA ? CrownCarrier.SAPARATA : CrownCarrier.PARROT);
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void uuCursedSaveActions(class_11372 output, CallbackInfo ci) {
        output.method_71465("uu_cursed_crown", uuCursedCrown());
        output.method_71465("uu_cursed_observe_wait", uuCursedObserveWait);
        output.method_71465("uu_cursed_observe_ticks", uuCursedObserveTicks);
        output.method_71465("uu_cursed_aerial_wait", uuCursedAerialWait);
        output.method_71465("uu_cursed_wemmbu_voice_wait", uuCursedWemmbuVoiceWait);
        output.method_71465("uu_cursed_thursday_wait", uuCursedThursdayWait);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void uuCursedLoadActions(class_11368 input, CallbackInfo ci) {
        uuCursedCrown(input.method_71424("uu_cursed_crown", CrownCarrier.PARROT));
        // Missing keys take the field defaults, and each value is clamped to the range the tick
        // code produces: observe wait -1..160 (20 * 8 matches the largest draw, 80 + 80), observe
        // ticks 0..40, the other waits 1 up to their reset value.
        uuCursedObserveWait = class_3532.method_15340(input.method_71424("uu_cursed_observe_wait", -1), -1, 20 * 8);
        uuCursedObserveTicks = class_3532.method_15340(input.method_71424("uu_cursed_observe_ticks", 0), 0, 40);
        // The observing flag is not saved but rebuilt from the tick count, e.g. a saved
        // observe_ticks of 12 loads as observing.
        field_6011.method_12778(UU_OBSERVING, uuCursedObserveTicks > 0);
        uuCursedAerialWait = class_3532.method_15340(input.method_71424("uu_cursed_aerial_wait", ParrotAirstrike.INTERVAL), 1, ParrotAirstrike.INTERVAL);
        uuCursedWemmbuVoiceWait = class_3532.method_15340(input.method_71424("uu_cursed_wemmbu_voice_wait", 100), 1, 100);
        uuCursedThursdayWait = class_3532.method_15340(input.method_71424("uu_cursed_thursday_wait", 300), 1, 300);
    }

    @Inject(method = "method_5943", at = @At("RETURN"))
    private void uuCursedThreeCharacters(
            class_5425 level,
            class_1266 difficulty,
            class_3730 reason,
            class_1315 group,
            CallbackInfoReturnable<class_1315> cir
    ) {
        class_1453 parrot = (class_1453) (Object) this;
        class_1453.class_7989[] choices = {
                class_1453.class_7989.field_41552,
                class_1453.class_7989.field_41551,
                class_1453.class_7989.field_41554
        };
        // Runs at RETURN, so it overrides whatever method_5943 chose. One of the three class_7989
        // values is drawn with equal chance and passed with field_56150 to method_66653.
        parrot.method_66653(class_9334.field_56150, choices[parrot.method_59922().method_43048(choices.length)]);
    }

    @Inject(method = "method_6007", at = @At("TAIL"))
    private void uuCursedOccasionalVoice(CallbackInfo ci) {
        class_1453 parrot = (class_1453) (Object) this;
        // Works only on a class_3218 level, and only while method_5987 is false and method_5805 is
        // true.
        if (!(parrot.method_73183() instanceof class_3218 level) || parrot.method_5987() || !parrot.method_5805()) return;

        // Re-runs ParrotGameplay.initialize once every 20 ticks of field_6012.
        if (parrot.field_6012 % 20 == 0) ParrotGameplay.initialize(parrot);

        if (ParrotGameplay.isParrot(parrot)) {
            // Draws 80 plus a random 0..80, so each wait lasts 80 to 160 ticks.
            if (uuCursedObserveWait < 0) uuCursedObserveWait = 80 + parrot.method_59922().method_43048(81);
            // Counts an open window down and clears the synced flag on the tick it reaches 0.
            if (uuCursedObserveTicks > 0 && --uuCursedObserveTicks == 0) field_6011.method_12778(UU_OBSERVING, false);
            // A window opens only while the Thursday counter is in 41..270. It therefore never
            // starts in the 30 ticks after a Thursday line (300 down to 271) or the last 40 before
            // the next one. A missed start leaves the wait at 0 and then -1, and once it is
            // negative the next tick draws a fresh 80..160 wait.
            if (--uuCursedObserveWait <= 0 && uuCursedThursdayWait > 40 && uuCursedThursdayWait <= 270) {
                uuCursedObserveWait = 80 + parrot.method_59922().method_43048(81);
                uuCursedObserveTicks = 40;
                field_6011.method_12778(UU_OBSERVING, true);
            }
            // CrownEncounter.tick runs on every fifth tick only.
            if (parrot.field_6012 % 5 == 0) CrownEncounter.tick(parrot, level);
        } else if (uuCursedObserveTicks > 0) {
            uuCursedObserveTicks = 0;
            field_6011.method_12778(UU_OBSERVING, false);
        }

        class_243 surface = ParrotAirstrike.surfaceBelow(parrot);
        class_1657 player = ParrotFollowGoal.target(parrot);
        // The airstrike counter falls only while a follow target exists and
        // ParrotAirstrike.eligible accepts the surface below. Any break resets it to the full
        // INTERVAL, so the parrot must stay eligible for INTERVAL ticks in a row before firing.
        if (player != null && ParrotAirstrike.eligible(parrot, surface)) {
            if (--uuCursedAerialWait <= 0) {
                ParrotAirstrike.fire(level, parrot, player);
                uuCursedAerialWait = ParrotAirstrike.INTERVAL;
            }
        } else {
            uuCursedAerialWait = ParrotAirstrike.INTERVAL;
        }

        // A Wemmbu parrot plays its line every 100 ticks unless method_5701 is true. It then
        // returns early, so the Thursday counter below never advances for it.
        if (ParrotGameplay.character(parrot.method_6584()) == ParrotGameplay.Character.WEMMBU) {
            if (--uuCursedWemmbuVoiceWait <= 0) {
                uuCursedWemmbuVoiceWait = 100;
                if (!parrot.method_5701()) parrot.method_5783(
                        UUSounds.WEMMBU_BIGGEST_BIRD,
                        0.8F,
                        1.0F
                );
            }
            return;
        }

        // The counter resets to 300 even when method_5701 suppresses the sound, so a skipped line
        // is not retried early.
        if (ParrotGameplay.isParrot(parrot) && --uuCursedThursdayWait <= 0) {
            uuCursedThursdayWait = 300;
            if (!parrot.method_5701()) parrot.method_5783(
                    UUSounds.PARROT_THURSDAY,
                    0.8F,
                    1.0F
            );
        }
    }

    /**
     * This hook, and the two after it, return null from method_5994, method_6011 and method_6002
     * for these parrots without running the vanilla lookup.
     */
    @Inject(method = "method_5994", at = @At("HEAD"), cancellable = true)
    private void uuCursedQuietAmbient(CallbackInfoReturnable<class_3414> cir) {
        if (ParrotGameplay.isParrot((class_1453) (Object) this)) cir.setReturnValue(null);
    }

    @Inject(method = "method_6011", at = @At("HEAD"), cancellable = true)
    private void uuCursedQuietHurt(class_1282 source, CallbackInfoReturnable<class_3414> cir) {
        if (ParrotGameplay.isParrot((class_1453) (Object) this)) cir.setReturnValue(null);
    }

    @Inject(method = "method_6002", at = @At("HEAD"), cancellable = true)
    private void uuCursedFarewell(CallbackInfoReturnable<class_3414> cir) {
        if (ParrotGameplay.isParrot((class_1453) (Object) this)) cir.setReturnValue(null);
    }

    @Inject(method = "method_6017", at = @At("HEAD"), cancellable = true)
    private void uuCursedOriginalFarewellPitch(CallbackInfoReturnable<Float> cir) {
        // The pitch from method_6017 is fixed at 1.0 for these parrots.
        if (ParrotGameplay.isParrot((class_1453) (Object) this)) cir.setReturnValue(1.0F);
    }

    @Inject(method = "method_5712", at = @At("HEAD"), cancellable = true)
    private void uuCursedQuietSteps(class_2338 pos, class_2680 state, CallbackInfo ci) {
        // Cancelling at HEAD skips the whole body of method_5712 for these parrots.
        if (ParrotGameplay.isParrot((class_1453) (Object) this)) ci.cancel();
    }

    /**
     * Only the method_5783 call inside method_5801 is replaced; for parrots where isParrot is
     * false it is forwarded with the same sound, volume and pitch.
     */
    @Redirect(
            method = "method_5801",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1453;method_5783(Lnet/minecraft/class_3414;FF)V"
            )
    )
    private void uuCursedQuietFlapping(class_1453 parrot, class_3414 sound, float volume, float pitch) {
        if (!ParrotGameplay.isParrot(parrot)) parrot.method_5783(sound, volume, pitch);
    }

    @Inject(method = "method_6587", at = @At("HEAD"), cancellable = true)
    private static void uuCursedNoParrotImitation(class_1937 level, class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // Static hook: method_6587 returns false whenever its entity argument is one of these
        // parrots, without running the vanilla check.
        if (entity instanceof class_1453 parrot && ParrotGameplay.isParrot(parrot)) cir.setReturnValue(false);
    }
}
