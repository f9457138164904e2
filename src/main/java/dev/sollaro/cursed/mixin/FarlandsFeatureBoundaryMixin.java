/*
 * Vetoes individual block placements made through the region's method_30092 by returning false at
 * its head, before anything is written. Story-protected columns are refused whenever
 * FarlandsWorlds is enabled for the region's world. Inside the Farlands layout, a placement is
 * refused if its zone has no native decoration or its column is a landmark. The one exception is a
 * repeated feature being placed in a REPEATING zone.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.farlands.FarlandsLandmarks;
import dev.sollaro.cursed.farlands.FarlandsLayout;
import dev.sollaro.cursed.farlands.FarlandsTerrain;
import dev.sollaro.cursed.farlands.FarlandsWorlds;
import dev.sollaro.cursed.story.StoryTerrain;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3233;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3233.class)
public abstract class FarlandsFeatureBoundaryMixin {
    @Inject(method = "method_30092", at = @At("HEAD"), cancellable = true)
    private void uu$featureBoundary(
        class_2338 pos,
        class_2680 state,
        int flags,
        int depth,
        CallbackInfoReturnable<Boolean> cir
    ) {
        var region = (class_3233) (Object) this;
        if (StoryTerrain.protectedColumn(pos.method_10263(), pos.method_10260())
            && FarlandsWorlds.enabled(region.method_8410())) {
            // Protected story columns reject every feature block.
            cir.setReturnValue(false);
            return;
        }
        // The last clause is the exception: a repeated feature in a REPEATING zone passes even on
        // a landmark column, while the same feature in any other zone without native decoration is
        // refused.
        if (FarlandsLayout.contains(pos.method_10263(), pos.method_10260())
            && FarlandsWorlds.enabled(region.method_8410())
            && (
                !FarlandsTerrain.nativeDecoration(FarlandsLayout.zone(pos.method_10263(), pos.method_10260()))
                    || FarlandsLandmarks.protectedColumn(pos.method_10263(), pos.method_10260())
            )
            && (
                !FarlandsTerrain.placingRepeatedFeature()
                    || FarlandsLayout.zone(pos.method_10263(), pos.method_10260()) != FarlandsLayout.Zone.REPEATING
            )) {
            cir.setReturnValue(false);
        }
    }
}
