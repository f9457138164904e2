// Stand-in for EntityModelLayerRegistry (not served): called members only.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_5601;
import net.minecraft.class_5607;

/** Model layer definitions by layer id, in registration order. */
public final class EntityModelLayerRegistry {
    private static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new LinkedHashMap<>();

    public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) {
        PROVIDERS.put(layer, provider);
    }

    /** The registered providers by layer, in registration order (what the game's model loader reads on reload). */
    public static Map<class_5601, TexturedModelDataProvider> providers() {
        return java.util.Collections.unmodifiableMap(PROVIDERS);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }

    private EntityModelLayerRegistry() {
    }
}
