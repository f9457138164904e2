// Stand-in for the game's class class_7923 (the game is not served): called members only.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_3414> field_41172 = new class_2378<>(key("sound_event"));
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_3230> field_55881 = new class_2378<>(key("ticket_type"));
    public static final class_2378<class_1291> field_41174 = new class_2378<>(key("mob_effect"));
    public static final class_2378<class_1842> field_41179 = new class_2378<>(key("potion"));

    /** As the game's start does, the vanilla blocks and items are registered before anything else. */
    static {
        class_2246.bootstrap();
        class_1802.bootstrap();
    }

    /** Key of a registry that no caller names by its key. */
    private static <T> class_5321<class_2378<T>> key(String name) {
        return new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656(name));
    }
}
