// Stand-in for the game's class class_2794 (the game is not served): called members only.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

// Chunk generation is the game's pipeline and is not rebuilt: every stage leaves the chunk as it is.
public class class_2794 {
    private final BiomeSource biomeSource;

    public class_2794(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource method_12098() {
        return biomeSource;
    }

    /** A column of air from the bottom of the height limit: no terrain is generated here. */
    public class_4966 method_26261(int x, int z, class_5539 height, class_7138 random) {
        class_2680[] states = new class_2680[height.method_31600() - height.method_31607() + 1];
        java.util.Arrays.fill(states, class_2246.field_10124.method_9564());
        return new class_4966(height.method_31607(), states);
    }

    public CompletableFuture<class_2791> method_38275(class_7138 random, class_6748 blender, class_5138 structures, class_2791 chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 random, class_5138 structures, class_2791 chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public void method_41538(class_2791 chunk, class_5868 context, class_7138 random, class_5138 structures, class_4543 biomes,
            class_2378<class_1959> biomeRegistry, class_6748 blender) {
    }

    /**
     * What method_12098 gives; no caller names its type. Biome placement is not rebuilt: the source
     * gives one biome everywhere (none when made without one).
     */
    public static class BiomeSource {
        private final class_6880<class_1959> biome;

        public BiomeSource() {
            this(null);
        }

        public BiomeSource(class_6880<class_1959> biome) {
            this.biome = biome;
        }

        public class_6880<class_1959> method_38109(int x, int y, int z, class_7138.Sampler sampler) {
            return biome;
        }
    }
}
