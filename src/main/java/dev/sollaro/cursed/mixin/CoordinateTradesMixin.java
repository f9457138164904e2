/*
 * After method_8264 returns on class_3988, passes the returned class_1916 to
 * CoordinateMaps.ensure.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.story.CoordinateMaps;

import net.minecraft.class_1646;
import net.minecraft.class_1916;
import net.minecraft.class_3218;
import net.minecraft.class_3852;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3988.class)
public abstract class CoordinateTradesMixin {
    @Inject(method = "method_8264", at = @At("RETURN"))
    private void uu$guaranteedMaps(CallbackInfoReturnable<class_1916> cir) {
        // All three checks must pass: this is a class_1646, its method_73183 is a class_3218, and
        // its method_7231().comp_3521() matches class_3852.field_17054. Otherwise ensure is not
        // called.
        if ((Object) this instanceof class_1646 villager
                && villager.method_73183() instanceof class_3218 level
                && villager.method_7231().comp_3521().method_40225(class_3852.field_17054)) {
            CoordinateMaps.ensure(level, cir.getReturnValue());
        }
    }
}
