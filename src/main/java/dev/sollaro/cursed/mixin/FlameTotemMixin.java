/*
 * Hooks the return of method_6095 and acts only when it returned true and the world's method_8608
 * check is false. FlameImmortality.afterNativeUse runs first for every such entity. Players then
 * get the voice and challenge hooks. BattleRules.pop runs for entities that
 * FlameImmortality.isFlame accepts, and SpokeWitherTotem.afterNativeUse runs for class_1528
 * instances.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.BattleRules;
import dev.sollaro.cursed.gameplay.FlameImmortality;
import dev.sollaro.cursed.gameplay.SpokeWitherTotem;
import dev.sollaro.cursed.sound.MemeVoices;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// Runs the mod's follow-up hooks on the server after a native totem use succeeded.
@Mixin(class_1309.class)
public abstract class FlameTotemMixin {
    @Inject(method = "method_6095", at = @At("RETURN"))
    private void uuCursedRefillNativeFlameTotem(class_1282 source, CallbackInfoReturnable<Boolean> result) {
        class_1309 entity = (class_1309) (Object) this;
        // A false result leaves every follow-up hook unrun.
        if (!result.getReturnValueZ() || entity.method_73183().method_8608()) return;
        FlameImmortality.afterNativeUse(entity);
        if (entity instanceof class_3222 player) {
            MemeVoices.afterPlayerTotem(player);
            Challenges.totem(player, source);
        }
        if (FlameImmortality.isFlame(entity)) BattleRules.pop(entity, source);
        if (entity instanceof class_1528 wither) SpokeWitherTotem.afterNativeUse(wither);
    }
}
