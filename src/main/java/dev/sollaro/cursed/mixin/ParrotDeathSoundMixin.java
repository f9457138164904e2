/*
 * Plays UUSounds.PARROT_ALL_YOURS once when method_6078 starts on a class_1453 that
 * ParrotGameplay.isParrot accepts, on the side where method_8608 is false, unless the parrot's
 * method_5701 is true.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1453;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class ParrotDeathSoundMixin {
    /**
     * Added to every class_1309 instance; it stops a second method_6078 call on the same entity
     * from replaying the sound.
     */
    @Unique private boolean uuCursedFarewellPlayed;

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void uuCursedFarewellOnDeath(class_1282 source, CallbackInfo ci) {
        if (!((Object) this instanceof class_1453 parrot)
            || !ParrotGameplay.isParrot(parrot)
            || parrot.method_73183().method_8608()
            || uuCursedFarewellPlayed) return;
        // Set before the method_5701 check, so a parrot whose method_5701 is true is still marked
        // as done and never plays the sound later.
        uuCursedFarewellPlayed = true;
        if (!parrot.method_5701()) {
            parrot.method_5783(UUSounds.PARROT_ALL_YOURS, 0.8F, 1.0F);
        }
    }
}
