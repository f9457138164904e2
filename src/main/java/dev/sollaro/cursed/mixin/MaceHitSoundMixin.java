/*
 * Replaces the impact sound played inside class_9362.method_7873 with UUSounds.MACE_ATTACK, except
 * when the attacker is a class_1593 or class_1551, which keep the original sound.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_9362;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_9362.class)
public abstract class MaceHitSoundMixin {
    @Redirect(
        method = "method_7873",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_43128(Lnet/minecraft/class_1297;DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FF)V")
    )
    private void uuCursedImpactSound(
        class_3218 level, class_1297 excluded, double x, double y, double z, class_3414 sound, class_3419 category,
        float volume, float pitch, class_1799 stack, class_1309 victim, class_1309 attacker) {
        // The trailing parameters are method_7873's own arguments, captured so the attacker can be
        // checked; every other argument of the sound call is passed through unchanged.
        class_3414 selected = attacker instanceof class_1593 || attacker instanceof class_1551 ? sound : UUSounds.MACE_ATTACK;
        level.method_43128(excluded, x, y, z, selected, category, volume, pitch);
    }
}
