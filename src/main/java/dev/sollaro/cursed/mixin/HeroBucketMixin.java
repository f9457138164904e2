/*
 * Wraps method_7836 so HeroControl.bucketUsed receives both the held stack from before the use and
 * the result after it. A copy is only taken for a class_3222 whose HeroPotions role is JADEN.
 * Everyone else gets class_1799.field_8037, and the callback runs only when the saved stack fails
 * method_7960.
 */
package dev.sollaro.cursed.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroRole;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1755.class)
public abstract class HeroBucketMixin {
    @WrapMethod(method = "method_7836")
    private class_1269 bucket(class_1937 level, class_1657 player, class_1268 hand, Operation<class_1269> original) {
        // The stack is copied with method_7972 before the original call, so changes the call makes
        // to the held stack don't alter the saved before-state.
        class_1799 before = player instanceof class_3222 serverPlayer
            && HeroPotions.role(serverPlayer) == HeroRole.JADEN
            ? player.method_5998(hand).method_7972() : class_1799.field_8037;
        class_1269 result = original.call(level, player, hand);
        if (player instanceof class_3222 serverPlayer && !before.method_7960()) HeroControl.bucketUsed(serverPlayer, before, result);
        return result;
    }
}
