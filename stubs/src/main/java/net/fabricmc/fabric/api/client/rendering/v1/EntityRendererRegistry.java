// Stand-in for EntityRendererRegistry (not served): called members only.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

/** Renderer factories by entity type, in registration order; a later one replaces an earlier one. */
public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    /** The factory registered for the entity type, or null (what the game's renderer dispatcher reads on reload). */
    public static class_5617<?> get(class_1299<?> type) {
        return FACTORIES.get(type);
    }

    private EntityRendererRegistry() {
    }
}
