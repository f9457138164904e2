// Stand-in for FabricDefaultAttributeRegistry (not served): called members only.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public class FabricDefaultAttributeRegistry {
    /** Default attributes by entity type, in registration order. */
    private static final Map<class_1299<? extends class_1309>, class_5132.class_5133> DEFAULTS = new LinkedHashMap<>();

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        DEFAULTS.put(type, builder);
    }

    /** The default attributes registered for the type (null when none), which each new entity of it starts with. */
    public static class_5132.class_5133 get(class_1299<?> type) {
        return DEFAULTS.get(type);
    }
}
