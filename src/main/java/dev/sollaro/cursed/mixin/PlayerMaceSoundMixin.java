/*
 * Takes over method_76457 on class_1657 at its head, but only while the stack from method_6047
 * matches class_1802.field_49814. In that case one sound constant is silenced outright. Three
 * others are replaced by UUSounds.MACE_ATTACK, played at the player's position, unless
 * class_9362.method_58659 returns true for the player.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.sound.UUSounds;

import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_9362;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public final class PlayerMaceSoundMixin {
    @Inject(method = "method_76457", at = @At("HEAD"), cancellable = true)
    private void uuCursedMaceHitVoice(class_3414 sound, CallbackInfo callback) {
        var player = (class_1657) (Object) this;
        // Any other item leaves method_76457 to run with its original sound.
        if (!player.method_6047().method_31574(class_1802.field_49814)) {
            return;
        }

        if (sound == class_3417.field_14999) {
            // Cancelling without playing anything makes field_14999 silent.
            callback.cancel();
        } else if (sound == class_3417.field_14840 || sound == class_3417.field_14625 || sound == class_3417.field_15016) {
            // When method_58659 is true, nothing is played, yet the cancel below still runs, so no
            // sound is heard at all.
            if (!class_9362.method_58659(player)) {
                player.method_73183().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), UUSounds.MACE_ATTACK, player.method_5634(), 1.0F, 1.0F);
            }
            callback.cancel();
        }

    }
}
