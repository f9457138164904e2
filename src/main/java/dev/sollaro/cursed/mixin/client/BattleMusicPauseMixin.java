/*
 * Rewrites the class_3419 array passed into class_1144.method_71939 before that method sees it.
 * While BattleMusicClient.suppressVanillaMusic() is true, every field_15253 entry is dropped from
 * the exceptions list; otherwise the array passes through unchanged.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.sound.BattleMusicClient;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1144;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public abstract class BattleMusicPauseMixin {
    @ModifyVariable(method = "method_71939", at = @At("HEAD"), argsOnly = true)
    private class_3419[] uu$pauseBattleMusic(class_3419[] exceptions) {
        // A new array is built, so the caller's array is left as it was. For example, [A,
        // field_15253] becomes [A], and an array with no field_15253 entry comes back with the
        // same contents.
        return BattleMusicClient.suppressVanillaMusic()
                ? Arrays.stream(exceptions).filter(s -> s != class_3419.field_15253).toArray(class_3419[]::new)
                : exceptions;
    }
}
