/*
 * Runs inside class_1309.method_6040 just before it invokes class_1799.method_7910. It acts only
 * when the entity is a class_3222 in a class_3218 and its method_6030 item matches
 * class_1802.field_8279. Then it finds every living class_1593 within distance 100, sets each
 * one's totems tag to 0 through BattleTags and calls method_5768 on it. The number found goes to
 * Challenges.apple.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.BattleTags;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1593;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class ManePearConsumeMixin {
    @Inject(method = "method_6040", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1799;method_7910(Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;)Lnet/minecraft/class_1799;"))
    private void uu$appleBanishesPhantoms(CallbackInfo ci) {
        class_1309 eater = (class_1309)(Object)this;
        if (!(eater instanceof class_3222 player)
                || !(eater.method_73183() instanceof class_3218 level)
                || !eater.method_6030().method_31574(class_1802.field_8279)) return;
        // The box grown by 100 is only a coarse search. The predicate keeps candidates whose
        // squared distance is at most 10_000, which is 100 squared, so a phantom at distance 101
        // that sits inside the box corner is excluded.
        List<class_1593> phantoms = level.method_8390(class_1593.class, eater.method_5829().method_1014(100.0),
                candidate -> candidate.method_5805() && candidate.method_5858(eater) <= 10_000.0);
        for (class_1593 phantom : phantoms) {
            // Each phantom's totems tag is zeroed before method_5768 is called on it.
            BattleTags.set(phantom, "totems", 0L);
            phantom.method_5768(level);
        }
        // Called even when no phantom was found, with a count of 0.
        Challenges.apple(player, phantoms.size());
    }
}
