/*
 * Hooks two class_3222 methods that work with entity tags. method_74079 is cancelled at its head
 * when the tag's id is class_1299.field_6104 and its Variant maps to PARROT through
 * ParrotGameplay.character; a missing Variant counts as field_41550. After method_74082 finishes,
 * the integer uu_cursed_crown from the method_74074 and method_74075 tags is copied into the
 * ShoulderCrowns entries, with 1 used when it is absent.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.gameplay.ShoulderCrowns;

import net.minecraft.class_1299;
import net.minecraft.class_1453;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ShoulderCrownServerPlayerMixin {
    @Inject(method = "method_74079", at = @At("HEAD"), cancellable = true)
    private void uuCursedQuietParrotShoulder(class_2487 tag, CallbackInfo ci) {
        // A missing or unreadable id gives null, which fails the match and lets the method run
        // normally; a different Variant character does the same.
        if (tag.method_67491("id", class_1299.field_57582).orElse(null) != class_1299.field_6104
                || ParrotGameplay.character(tag.method_67491("Variant", class_1453.class_7989.field_56653)
                .orElse(class_1453.class_7989.field_41550)) != ParrotGameplay.Character.PARROT) {
            return;
        }

        ci.cancel();
    }

    @Inject(method = "method_74082", at = @At("TAIL"))
    private void uuCursedSyncShoulderCrown(CallbackInfo ci) {
        // The cast relies on ShoulderCrownPlayerMixin having added ShoulderCrowns to this object's
        // type; the fallback 1 matches the seed it registers.
        var player = (class_3222) (Object) this;
        ((ShoulderCrowns) player).uuCursedShoulderCrowns(
                player.method_74074().method_68083("uu_cursed_crown", 1),
                player.method_74075().method_68083("uu_cursed_crown", 1)
        );
    }
}
