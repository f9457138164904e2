// Stand-in for ColorProviderRegistry (not served): called members only.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/** Tint providers by object; drawing is not rebuilt. */
public final class ColorProviderRegistry<T, P> {
    public static final ColorProviderRegistry<class_2248, BlockColorProvider> BLOCK = new ColorProviderRegistry<>();

    private final Map<T, P> providers = new LinkedHashMap<>();

    @SafeVarargs
    public final void register(P provider, T... objects) {
        for (T object : objects) {
            providers.put(object, provider);
        }
    }

    /** The provider registered for the object, or null (what the game's color maps read). */
    public P get(T object) {
        return providers.get(object);
    }

    /** The tint of a block state at a position, for the given tint index. */
    @FunctionalInterface
    public interface BlockColorProvider {
        int getColor(class_2680 state, class_1922 world, class_2338 pos, int tintIndex);
    }

    private ColorProviderRegistry() {
    }
}
