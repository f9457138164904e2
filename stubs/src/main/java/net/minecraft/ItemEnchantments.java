// Stand-in for the game's item enchantments component (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import java.util.Map;

/**
 * The enchantments on a stack with their levels, in the order they were added.
 */
public record ItemEnchantments(Map<class_6880<class_1887>, Integer> levels) {
    /** What class_1890.method_57531 hands to its callback; no caller names its type. */
    public static final class Builder {
        private final Map<class_6880<class_1887>, Integer> levels;

        Builder(ItemEnchantments from) {
            this.levels = new java.util.LinkedHashMap<>(from == null ? Map.of() : from.levels());
        }

        public void method_57547(class_6880<class_1887> enchantment, int level) {
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, level);
        }

        ItemEnchantments build() {
            return new ItemEnchantments(java.util.Collections.unmodifiableMap(new java.util.LinkedHashMap<>(levels)));
        }
    }
}
