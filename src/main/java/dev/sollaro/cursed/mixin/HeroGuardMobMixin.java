/*
 * Extends every class_1308 with a one-time hero guard install and a cleanup of hostile state
 * before method_6023 runs. uuInstallHeroGuard, exposed through HeroGuardAccess, adds a
 * HeroDefendGoal to field_6185 and, for mobs HeroAlliances.passive accepts, a HeroPassiveGuardGoal
 * to field_6201. The cleanup checks four stored hostilities against BattleRules.canDamage and
 * drops each one the mob may not damage: the current target, the last attacker, the three wither
 * head slots and the brain memory field_22355. A separate hook forces method_5972 to false for
 * class_1593 and class_1551.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.BattleRules;
import dev.sollaro.cursed.hero.HeroAlliances;
import dev.sollaro.cursed.hero.HeroDefendGoal;
import dev.sollaro.cursed.hero.HeroGuardAccess;
import dev.sollaro.cursed.hero.HeroPassiveGuardGoal;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1355;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_4095;
import net.minecraft.class_4140;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class HeroGuardMobMixin implements HeroGuardAccess {
    @Shadow @Final protected class_1355 field_6185;
    @Shadow @Final protected class_1355 field_6201;
    /**
     * Per-instance flag that turns repeated uuInstallHeroGuard calls into no-ops, so the goals are
     * never added twice to the same mob.
     */
    @Unique private boolean uu$guardInstalled;

    @Override
    public void uuInstallHeroGuard() {
        if (uu$guardInstalled) return;
        uu$guardInstalled = true;
        class_1308 mob = (class_1308)(Object)this;
        field_6185.method_6277(-20, new HeroDefendGoal(mob));
        if (HeroAlliances.passive(mob)) field_6201.method_6277(-20, new HeroPassiveGuardGoal(mob));
    }

    @Inject(method = "method_5972", at = @At("HEAD"), cancellable = true)
    private void uu$noCharacterSunburn(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value at HEAD skips the rest of method_5972 for these two types only;
        // every other mob keeps the original result.
        if ((Object) this instanceof class_1593 || (Object) this instanceof class_1551) cir.setReturnValue(false);
    }

    @Inject(method = "method_6023", at = @At("HEAD"))
    private void uu$clearFriendlyAggro(CallbackInfo ci) {
        class_1308 mob = (class_1308)(Object)this;
        class_1309 target = mob.method_5968();
        // A forbidden target clears both the target and the stored attacker; the attacker is still
        // checked on its own below, because it can be a different entity from the target.
        if (target != null && !BattleRules.canDamage(mob, target)) { mob.method_5980(null); mob.method_6015(null); }
        class_1309 attacker = mob.method_6065();
        if (attacker != null && !BattleRules.canDamage(mob, attacker)) mob.method_6015(null);
        // Head slots 0 to 2 are each resolved by passing method_6882(head) to method_8469. A slot
        // is reset to 0 only when it resolves to a class_1309 the wither may not damage; a slot
        // that resolves to nothing or to another kind of entity is left alone.
        if (mob instanceof class_1528 wither) for (int head = 0; head < 3; head++) {
            class_1297 candidate = mob.method_73183().method_8469(wither.method_6882(head));
            if (candidate instanceof class_1309 living && !BattleRules.canDamage(wither, living)) wither.method_6876(head, 0);
        }
        class_4095<?> brain = mob.method_18868();
        class_4140<class_1309> memory = class_4140.field_22355;
        // get() is only reached after method_18896 has reported the memory present, so an absent
        // memory is never unwrapped.
        if (brain.method_18896(memory) && !BattleRules.canDamage(mob, brain.method_18904(memory).get())) brain.method_18875(memory);
    }
}
