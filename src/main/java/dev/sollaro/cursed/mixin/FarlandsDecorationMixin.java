/*
 * Replaces decoration and structure placement for generators that FarlandsWorlds.context
 * recognises. Before method_12102 runs, a chunk for which FarlandsTerrain.entirelyOutside is true
 * gets either frames only, or the repeated decoration plus frames, and the original is cancelled.
 * A chunk that intersects the region but is not entirelyOutside gets FarlandsTerrain.fill after
 * the original finishes. method_16129 is cancelled for every intersecting chunk. Priority 500 is
 * below Mixin's default of 1000.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.farlands.FarlandsLayout;
import dev.sollaro.cursed.farlands.FarlandsTerrain;
import dev.sollaro.cursed.farlands.FarlandsWorlds;
import dev.sollaro.cursed.farlands.GoldenWarehouse;
import dev.sollaro.cursed.farlands.UGTerrain;

import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_3485;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7869;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_2794.class, priority = 500)
public abstract class FarlandsDecorationMixin {
    @Inject(method = "method_12102", at = @At("HEAD"), cancellable = true)
    private void uu$decoration(
            class_5281 region,
            class_2791 chunk,
            class_5138 structures,
            CallbackInfo ci
    ) {
        var context = FarlandsWorlds.context((class_2794) (Object) this);
        var zone = FarlandsLayout.zone(chunk.method_12004().method_33940(), chunk.method_12004().method_33942());
        // First case: with a context and a non-null UGTerrain runtime, an entirelyOutside chunk in
        // any zone but WALL gets only GoldenWarehouse.decorateFrames, and the original decoration
        // is skipped.
        if (context != null
                && UGTerrain.runtime((class_2794) (Object) this) != null
                && FarlandsTerrain.entirelyOutside(chunk.method_12004())
                && zone != FarlandsLayout.Zone.WALL) {
            GoldenWarehouse.decorateFrames(region, chunk);
            ci.cancel();
            return;
        }
        // Otherwise the original runs unless all of these hold: a context exists, method_39461 is
        // false, the chunk is entirelyOutside, and nativeDecoration is false for its zone. A WALL
        // chunk therefore reaches this test even when a UGTerrain runtime exists.
        if (context == null
                || chunk.method_39461()
                || !FarlandsTerrain.entirelyOutside(chunk.method_12004())
                || FarlandsTerrain.nativeDecoration(FarlandsLayout.zone(
                        chunk.method_12004().method_33940(), chunk.method_12004().method_33942()
                ))) {
            return;
        }
        // The repeated decoration is seeded from context.seed() and runs before the frames;
        // together they replace the original decoration.
        FarlandsTerrain.decorateRepeated(
                region, chunk, (class_2794) (Object) this, context.seed()
        );
        GoldenWarehouse.decorateFrames(region, chunk);
        ci.cancel();
    }

    /**
     * Runs at RETURN, so only when the head hook did not cancel. It requires the chunk not to be
     * entirelyOutside, while both cancelling paths require it to be entirelyOutside, so the two
     * hooks never act on the same chunk.
     */
    @Inject(method = "method_12102", at = @At("RETURN"))
    private void uu$partialDecoration(
            class_5281 region,
            class_2791 chunk,
            class_5138 structures,
            CallbackInfo ci
    ) {
        var context = FarlandsWorlds.context((class_2794) (Object) this);
        if (context != null
                && !chunk.method_39461()
                && FarlandsTerrain.intersects(chunk.method_12004())
                && !FarlandsTerrain.entirelyOutside(chunk.method_12004())) {
            // This hook does not check UGTerrain.runtime, so fill receives whatever it returns,
            // null included.
            FarlandsTerrain.fill(
                    chunk,
                    context.seed(),
                    UGTerrain.runtime((class_2794) (Object) this)
            );
        }
    }

    @Inject(method = "method_16129", at = @At("HEAD"), cancellable = true)
    private void uu$structures(
            class_5455 registries,
            class_7869 state,
            class_5138 structures,
            class_2791 chunk,
            class_3485 templates,
            class_5321<class_1937> dimension,
            CallbackInfo ci
    ) {
        // Any chunk that intersects the region skips method_16129 entirely, including chunks that
        // are only partly inside.
        if (FarlandsWorlds.context((class_2794) (Object) this) != null
                && FarlandsTerrain.intersects(chunk.method_12004())) {
            ci.cancel();
        }
    }
}
