// Stand-in for the game's class class_5455 (the game is not served): called members only.
package net.minecraft;

public class class_5455 {
    /** Registries by their key; one asked for the first time starts empty. */
    private final java.util.Map<class_5321<?>, class_2378<?>> registries = new java.util.LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> class_2378<T> method_30530(class_5321<? extends class_2378<T>> key) {
        return (class_2378<T>) registries.computeIfAbsent(key, k -> filled((class_5321<? extends class_2378<T>>) k));
    }

    /** Trim materials and patterns the mod names by id (its armor kits and echo actors). */
    private static final java.util.List<String> TRIM_MATERIALS = java.util.List.of("netherite", "gold", "redstone", "quartz", "amethyst");
    private static final java.util.List<String> TRIM_PATTERNS = java.util.List.of("dune", "rib", "silence", "sentry");
    /** Enchantments and configured features the mod names by id (the Golden City's gear, the repeating zone's trees). */
    private static final java.util.List<String> ENCHANTMENTS = java.util.List.of("unbreaking", "mending", "sharpness", "density", "efficiency", "protection");
    private static final java.util.List<String> FEATURES = java.util.List.of("oak", "cherry", "birch", "spruce");

    /**
     * A new registry, holding the entries the game's data would give it: the enchantments named in
     * class_1893 and above, the biomes named in class_1972, the profession named in class_3852, the
     * banner patterns named in class_7446, the trim materials and patterns and the configured
     * features above; any other registry starts empty. The potion registry is the game's own
     * (class_7923.field_41179), which potions are registered into.
     */
    @SuppressWarnings("unchecked")
    private static <T> class_2378<T> filled(class_5321<? extends class_2378<T>> key) {
        if (key.equals(class_7924.field_41215)) {
            return (class_2378<T>) class_7923.field_41179;
        }
        class_2378<T> registry = new class_2378<>(key);
        if (key.equals(class_7924.field_41265)) {
            for (class_5321<class_1887> entry : class_1893.KEYS) {
                class_2378.method_39197((class_2378<class_1887>) registry, entry, new class_1887());
            }
            for (String id : ENCHANTMENTS) {
                class_2378.method_10230((class_2378<class_1887>) registry, class_2960.method_60656(id), new class_1887());
            }
        } else if (key.equals(class_7924.field_41239)) {
            for (String id : FEATURES) {
                class_2378.method_10230((class_2378<class_7924.ConfiguredFeature>) registry, class_2960.method_60656(id), new class_7924.ConfiguredFeature());
            }
        } else if (key.equals(class_7924.field_42083)) {
            for (String id : TRIM_MATERIALS) {
                class_2378.method_10230((class_2378<class_8054>) registry, class_2960.method_60656(id), new class_8054());
            }
        } else if (key.equals(class_7924.field_41234)) {
            class_2378.method_39197((class_2378<class_3852>) registry, class_3852.field_17054, new class_3852());
        } else if (key.equals(class_7924.field_41236)) {
            for (class_5321<class_1959> entry : class_1972.KEYS) {
                class_2378.method_39197((class_2378<class_1959>) registry, entry, new class_1959());
            }
        } else if (key.equals(class_7924.field_41252)) {
            for (class_5321<class_2582> entry : class_7446.KEYS) {
                class_2378.method_39197((class_2378<class_2582>) registry, entry, new class_2582());
            }
        } else if (key.equals(class_7924.field_42082)) {
            for (String id : TRIM_PATTERNS) {
                class_2378.method_10230((class_2378<class_8056>) registry, class_2960.method_60656(id), new class_8056());
            }
        }
        return registry;
    }
}
