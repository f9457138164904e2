/*
 * Takes over chunk generation wherever this generator has a FarlandsWorlds context; a null context
 * makes every hook return without changing anything. Chunks for which
 * FarlandsTerrain.entirelyOutside holds skip the vanilla noise, surface and carver steps, and are
 * filled asynchronously by FarlandsTerrain.fill. Chunks that only intersect get the vanilla noise
 * result first and a fill over it. Biome sampling, height queries and column samples inside the
 * layout are answered from FarlandsLayout, FarlandsTerrain and UGTerrain, using the context seed
 * and the generator's UG runtime.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.farlands.FarlandsLayout;
import dev.sollaro.cursed.farlands.FarlandsTerrain;
import dev.sollaro.cursed.farlands.FarlandsWorlds;
import dev.sollaro.cursed.farlands.UGTerrain;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_156;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_3233;
import net.minecraft.class_3754;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5539;
import net.minecraft.class_5742;
import net.minecraft.class_6748;
import net.minecraft.class_7138;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_3754.class, priority = 500)
public abstract class FarlandsNoiseGeneratorMixin {
    /**
     * Looked up on every call rather than stored, so each hook sees the generator's current
     * context; null is the signal for the hooks below to leave vanilla untouched.
     */
    @Unique
    private FarlandsWorlds.Context uu$context() {
        return FarlandsWorlds.context((class_2794) (Object) this);
    }

    @Inject(method = "method_12088", at = @At("HEAD"), cancellable = true)
    private void uu$terrain(
        class_6748 blender,
        class_7138 random,
        class_5138 structures,
        class_2791 chunk,
        CallbackInfoReturnable<CompletableFuture<class_2791>> cir
    ) {
        var context = uu$context();
        if (context == null || chunk.method_39461() || !FarlandsTerrain.entirelyOutside(chunk.method_12004())) {
            return;
        }
        // Chunks lying entirely in the Farlands skip vanilla noise and are filled directly.
        cir.setReturnValue(CompletableFuture.supplyAsync(() -> {
            FarlandsTerrain.fill(chunk, context.seed(), UGTerrain.runtime((class_2794) (Object) this));
            return chunk;
        }, class_156.method_18349().method_64116("uu_farlands")));
    }

    @Inject(method = "method_12088", at = @At("RETURN"), cancellable = true)
    private void uu$partialTerrain(
        class_6748 blender,
        class_7138 random,
        class_5138 structures,
        class_2791 chunk,
        CallbackInfoReturnable<CompletableFuture<class_2791>> cir
    ) {
        var context = uu$context();
        if (context == null
            || chunk.method_39461()
            || !FarlandsTerrain.intersects(chunk.method_12004())
            || FarlandsTerrain.entirelyOutside(chunk.method_12004())) {
            // Fully owned chunks were already replaced at HEAD; mixed chunks are filled after vanilla.
            return;
        }
        // thenApply chains the fill after vanilla's own future completes, so for mixed chunks the
        // fill always sees vanilla's finished terrain first.
        cir.setReturnValue(cir.getReturnValue().thenApply(result -> {
            FarlandsTerrain.fill(result, context.seed(), UGTerrain.runtime((class_2794) (Object) this));
            return result;
        }));
    }

    @Inject(method = "method_38275", at = @At("RETURN"), cancellable = true)
    private void uu$biomes(
        class_7138 random,
        class_6748 blender,
        class_5138 structures,
        class_2791 chunk,
        CallbackInfoReturnable<CompletableFuture<class_2791>> cir
    ) {
        var context = uu$context();
        if (context == null || !FarlandsTerrain.intersects(chunk.method_12004())) {
            return;
        }
        // Re-samples every biome cell of any chunk touching the Farlands after vanilla has
        // populated biomes, so the vanilla result is overwritten rather than prevented.
        cir.setReturnValue(cir.getReturnValue().thenApply(result -> {
            var source = ((class_2794) (Object) this).method_12098();
            result.method_38257((sampleX, sampleY, sampleZ, sampler) -> {
                // Sample coordinates are converted with class_5742.method_33101 into the space the
                // layout and UG calls take, while the fallback keeps the original sample
                // coordinates.
                int x = class_5742.method_33101(sampleX);
                int z = class_5742.method_33101(sampleZ);
                // The runtime is fetched for each sample and may be null; in that case UG zones
                // fall through to the layout check below.
                UGTerrain.Runtime ug = UGTerrain.runtime((class_2794) (Object) this);
                // Precedence runs as follows: a UG zone with a runtime comes first, then any
                // layout column gets the seed-derived Farlands biome, and everything else goes to
                // the generator's own biome source.
                if (ug != null && UGTerrain.uses(FarlandsLayout.zone(x, z))) {
                    return ug.biome(x, class_5742.method_33101(sampleY), z);
                }
                return FarlandsLayout.contains(x, z)
                    ? context.biome(FarlandsTerrain.biome(x, z, context.seed()))
                    : source.method_38109(sampleX, sampleY, sampleZ, sampler);
            }, random.method_42371());
            return result;
        }));
    }

    @Inject(method = "method_16397", at = @At("HEAD"), cancellable = true)
    private void uu$height(
        int x,
        int z,
        class_2902.class_2903 type,
        class_5539 height,
        class_7138 random,
        CallbackInfoReturnable<Integer> cir
    ) {
        var context = uu$context();
        if (context == null || !FarlandsLayout.contains(x, z)) {
            return;
        }
        var column = FarlandsTerrain.column(x, z, context.seed(), UGTerrain.runtime((class_2794) (Object) this));
        // Scans down from the lower of the accessor's top and 319 to the higher of its bottom and
        // MIN_Y. It returns y + 1 for the first block the type's predicate accepts; e.g. a first
        // match at y = 64 answers 65.
        for (int y = Math.min(height.method_31600(), 319); y >= Math.max(height.method_31607(), FarlandsTerrain.MIN_Y); y--) {
            if (type.method_16402().test(FarlandsTerrain.get(column, y))) {
                cir.setReturnValue(y + 1);
                return;
            }
        }
        // With no match in the scanned range, the accessor's bottom is reported, not MIN_Y.
        cir.setReturnValue(height.method_31607());
    }

    @Inject(method = "method_26261", at = @At("HEAD"), cancellable = true)
    private void uu$column(
        int x,
        int z,
        class_5539 height,
        class_7138 random,
        CallbackInfoReturnable<class_4966> cir
    ) {
        var context = uu$context();
        // The sample is built from the same FarlandsTerrain.column call that the height hook
        // scans.
        if (context != null && FarlandsLayout.contains(x, z)) {
            // MIN_Y matches the lowest y the height scan reads.
            cir.setReturnValue(new class_4966(
                FarlandsTerrain.MIN_Y,
                FarlandsTerrain.column(x, z, context.seed(), UGTerrain.runtime((class_2794) (Object) this))
            ));
        }
    }

    @Inject(method = "method_12110", at = @At("HEAD"), cancellable = true)
    private void uu$surface(
        class_3233 region,
        class_5138 structures,
        class_7138 random,
        class_2791 chunk,
        CallbackInfo ci
    ) {
        // Chunks generated entirely by the Farlands skip vanilla surface rules.
        if (uu$context() != null
            && !chunk.method_39461()
            && FarlandsTerrain.entirelyOutside(chunk.method_12004())) {
            // Uses the same chunk test as the HEAD terrain hook, so only chunks filled there skip
            // surface rules; chunks that merely intersect still get vanilla surface.
            ci.cancel();
        }
    }

    @Inject(method = "method_12108", at = @At("HEAD"), cancellable = true)
    private void uu$carvers(
        class_3233 region,
        long seed,
        class_7138 random,
        class_4543 biomes,
        class_5138 structures,
        class_2791 chunk,
        CallbackInfo ci
    ) {
        // Chunks generated entirely by the Farlands skip vanilla carvers.
        if (uu$context() != null
            && !chunk.method_39461()
            && FarlandsTerrain.entirelyOutside(chunk.method_12004())) {
            // Same chunk test as the HEAD terrain hook, so partly covered chunks still run vanilla
            // carvers.
            ci.cancel();
        }
    }

    @Inject(method = "method_12107", at = @At("HEAD"), cancellable = true)
    private void uu$initialMobs(class_3233 region, CallbackInfo ci) {
        // No initial mob spawning in regions touching the Farlands.
        if (uu$context() != null && FarlandsTerrain.intersects(region.method_33561())) {
            ci.cancel();
        }
    }
}
