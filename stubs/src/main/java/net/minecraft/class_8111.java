// Stand-in for the game's class class_8111 (the game is not served): called members only.
package net.minecraft;

public class class_8111 {
    public static final class_5321<Object> field_42360 = key("field_42360");
    public static final class_5321<Object> field_52431 = key("field_52431");

    /** The real damage type ids are not known here: each key is named after its field. */
    private static class_5321<Object> key(String name) {
        return new class_5321<>(class_2960.method_60656("damage_type"), class_2960.method_60656(name));
    }
}
