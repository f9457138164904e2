/*
 * Three redirects inside class_2910.method_6445 change its checks. A read of the field_15419 stat
 * for field_15429 reports Integer.MAX_VALUE. The method_5455 random check becomes true at every
 * difficulty except field_5801. The method_7325 check on a player is also true when method_68878
 * holds or when six or more living class_1593 are within distance 96 of that player.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_1266;
import net.minecraft.class_1267;
import net.minecraft.class_1593;
import net.minecraft.class_2910;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3445;
import net.minecraft.class_3468;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2910.class)
public abstract class NightlyPhantomMixin {
    @Redirect(method = "method_6445",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3442;method_15025(Lnet/minecraft/class_3445;)I"))
    private int uu$ignoreInsomnia(class_3442 stats, class_3445<?> stat) {
        // Any other stat passes through to the real method_15025 value.
        return stat == class_3468.field_15419.method_14956(class_3468.field_15429)
                ? Integer.MAX_VALUE : stats.method_15025(stat);
    }

    @Redirect(method = "method_6445",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1266;method_5455(F)Z"))
    private boolean uu$evenOnTheFirstNight(class_1266 difficulty, float random) {
        // The random float argument is ignored, so the result depends only on the difficulty.
        return difficulty.method_5454() != class_1267.field_5801;
    }

    @Redirect(method = "method_6445",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_7325()Z"))
    private boolean uu$capLocalWemmbus(class_3222 player) {
        // 9_216 is 96 squared, matching the 96 box expansion. The sixth living phantom in range
        // makes this return true, the same answer method_7325 gives when it holds.
        return player.method_7325() || player.method_68878() || player.method_51469().method_8390(class_1593.class,
                player.method_5829().method_1014(96.0),
                candidate -> candidate.method_5805() && player.method_5858(candidate) <= 9_216.0).size() >= 6;
    }
}
