// Stand-in for the game's class class_7924 (the game is not served): called members only.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
    public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");
    public static final class_5321<class_2378<class_2248>> field_41254 = key("block");
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = key("entity_type");
    public static final class_5321<class_2378<class_1887>> field_41265 = key("enchantment");
    public static final class_5321<class_2378<class_8056>> field_42082 = key("trim_pattern");
    public static final class_5321<class_2378<class_8054>> field_42083 = key("trim_material");
    public static final class_5321<class_2378<class_2582>> field_41252 = key("banner_pattern");
    public static final class_5321<class_2378<class_3852>> field_41234 = key("villager_profession");
    public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome");
    public static final class_5321<class_2378<class_1842>> field_41215 = key("potion");
    public static final class_5321<class_2378<ConfiguredFeature>> field_41239 = key("worldgen/configured_feature");
    public static final class_5321<class_2378<class_52>> field_50079 = key("loot_table");

    private static <T> class_5321<class_2378<T>> key(String name) {
        return new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656(name));
    }

    /**
     * What the field_41239 registry holds. No caller names its type; callers only place one, and
     * placing is world generation, which is not rebuilt here.
     */
    public static class ConfiguredFeature {
        public boolean method_12862(class_5281 world, class_2794 generator, class_5819 random, class_2338 pos) {
            return false;
        }
    }
}
