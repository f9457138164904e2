// Stand-in for the game's class class_1453 (the game is not served): called members only.
package net.minecraft;

public class class_1453 extends class_1471 {
    public class_1453(class_1299<? extends class_1453> type, class_1937 world) {
        super(type, world);
    }
    public enum class_7989 {
        field_41550,
        field_41551,
        field_41552,
        field_41553,
        field_41554;

        /** Stores a variant as itself. */
        public static final com.mojang.serialization.Codec<class_7989> field_56653 =
                new com.mojang.serialization.Codec<>(variant -> variant, stored -> (class_7989) stored);
    }

    /** A parrot with no variant set counts as field_41550. */
    private class_7989 variant = class_7989.field_41550;

    public class_7989 method_6584() {
        return variant;
    }

    /** Sets a component of the parrot; the variant component sets its variant. */
    public <T> void method_66653(ComponentType<T> type, T value) {
        if (type == class_9334.field_56150) {
            variant = (class_7989) value;
        }
    }
}
