// Stand-in for the game's class class_1299 (the game is not served): called members only.
package net.minecraft;

public class class_1299<T> {
    public static final class_1299<class_1701> field_6053 = vanilla("minecart", class_1701::new);
    public static final class_1299<class_1493> field_6055 = vanilla("wolf", class_1493::new);
    public static final class_1299<class_8113.class_8115> field_42460 = vanilla("field_42460", class_8113.class_8115::new);
    public static final class_1299<class_1621> field_6069 = vanilla("slime", class_1621::new);
    public static final class_1299<class_1646> field_6077 = vanilla("villager", class_1646::new);
    public static final class_1299<class_1545> field_6099 = vanilla("blaze", class_1545::new);
    public static final class_1299<class_1451> field_16281 = vanilla("cat", class_1451::new);
    public static final class_1299<class_1431> field_6070 = vanilla("cod", class_1431::new);
    public static final class_1299<class_1593> field_6078 = vanilla("phantom", class_1593::new);
    public static final class_1299<class_1551> field_6123 = vanilla("drowned", class_1551::new);
    public static final class_1299<class_1308> field_6093 = vanilla("pig", class_1308::new);
    public static final class_1299<class_5762> field_28315 = vanilla("axolotl", class_5762::new);
    public static final class_1299<class_1473> field_6047 = vanilla("snow_golem", class_1473::new);
    public static final class_1299<class_11187> field_59668 = vanilla("happy_ghast", class_11187::new);
    public static final class_1299<class_1628> field_6079 = vanilla("spider", class_1628::new);
    public static final class_1299<class_7260> field_38095 = vanilla("warden", class_7260::new);
    public static final class_1299<class_1528> field_6119 = vanilla("wither", class_1528::new);
    public static final class_1299<class_1297> field_62515 = vanilla("field_62515", class_1297::new);

    /** Makes an entity of this type in a world. */
    private final java.util.function.BiFunction<class_1299<T>, class_1937, T> factory;
    private final class_1311 spawnGroup;
    private final class_5321<class_1299<?>> key;
    float width;
    float height;
    private final int trackingRange;
    private final int trackingInterval;

    private class_1299(class_1300<T> builder, class_5321<class_1299<?>> key) {
        this.factory = builder.factory;
        this.spawnGroup = builder.spawnGroup;
        this.key = key;
        this.width = builder.width;
        this.height = builder.height;
        this.trackingRange = builder.trackingRange;
        this.trackingInterval = builder.trackingInterval;
    }

    /**
     * The game's own types, registered as the game does when the class loads; their sizes and
     * groups are not named by the mod. A type whose id path the callers name (CharacterNotices
     * keys the character mobs by it) has that id; any other is named after its field.
     */
    private static <T> class_1299<T> vanilla(String name, java.util.function.BiFunction<class_1299<T>, class_1937, T> factory) {
        class_1299<T> type = class_1300.method_5903(factory, null).method_5905(null);
        class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(name), type);
        return type;
    }

    /**
     * Always builds the entity through the factory, whereas the game's version gives null when the
     * type is not enabled by the world's feature flags.
     */
    public T method_5883(class_1937 world, class_3730 reason) {
        return factory.apply(this, world);
    }

    public static class class_1300<T> {
        private final java.util.function.BiFunction<class_1299<T>, class_1937, T> factory;
        private final class_1311 spawnGroup;
        /**
         * These fields start at 0 here, and vanilla sets none of them, so every type above is 0 by
         * 0 with tracking range and interval 0; the game's builder starts at 0.6 by 1.8, range 5
         * and interval 3.
         */
        private float width;
        private float height;
        private int trackingRange;
        private int trackingInterval;

        private class_1300(java.util.function.BiFunction<class_1299<T>, class_1937, T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T> class_1300<T> method_5903(java.util.function.BiFunction<class_1299<T>, class_1937, T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int trackingRange) {
            this.trackingRange = trackingRange;
            return this;
        }

        public class_1300<T> method_27300(int trackingInterval) {
            this.trackingInterval = trackingInterval;
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(this, key);
        }
    }

    /** Whether the type is in the tag; no tag data is loaded here, so no type is in any tag. */
    public boolean method_20210(class_6862<class_1299<?>> tag) {
        return false;
    }

    public static final class_1299<class_1453> field_6104 = vanilla("parrot", class_1453::new);
    public static final class_1299<class_1684> field_6082 = vanilla("field_6082", class_1684::new);
    public static final class_1299<class_8956> field_47243 = vanilla("field_47243", class_8956::new);
    public static final class_1299<class_1308> field_6137 = vanilla("field_6137", class_1308::new);
    public static final class_1299<class_1308> field_6051 = vanilla("field_6051", class_1308::new);

    /** Stores a type as itself. */
    public static final com.mojang.serialization.Codec<class_1299<?>> field_57582 =
            new com.mojang.serialization.Codec<>(type -> type, stored -> (class_1299<?>) stored);
}
