// Stand-in for the game's class class_8103 (the game is not served): called members only.
package net.minecraft;

/** Damage type tags. The real tag ids are not known here: each tag is named after its field. */
public class class_8103 {
    public static final class_6862<Object> field_42242 = tag("field_42242");
    public static final class_6862<Object> field_42249 = tag("field_42249");

    private static class_6862<Object> tag(String name) {
        return new class_6862<>(new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656("damage_type")),
                class_2960.method_60656(name));
    }
}
