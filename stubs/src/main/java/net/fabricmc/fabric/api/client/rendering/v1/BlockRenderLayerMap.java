// Stand-in for BlockRenderLayerMap (not served): called members only.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_11515;
import net.minecraft.class_2248;

/** The render layer chosen for each block; drawing is not rebuilt. */
public final class BlockRenderLayerMap {
    private static final Map<class_2248, class_11515> LAYERS = new LinkedHashMap<>();

    public static void putBlock(class_2248 block, class_11515 layer) {
        LAYERS.put(block, layer);
    }

    /** The render layer put for the block, or null (what the game's block renderer reads). */
    public static class_11515 get(class_2248 block) {
        return LAYERS.get(block);
    }

    private BlockRenderLayerMap() {
    }
}
