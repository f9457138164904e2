// Stand-in for the game's class class_7446 (the game is not served): called members only.
package net.minecraft;

public class class_7446 {
    /** The real pattern ids are not known here: each key is named after its field. */
    public static final class_5321<class_2582> field_39141 = class_5321.method_29179(class_7924.field_41252, class_2960.method_60656("field_39141"));
    public static final class_5321<class_2582> field_39148 = class_5321.method_29179(class_7924.field_41252, class_2960.method_60656("field_39148"));

    /** The patterns named above, which the game's data registers. */
    static final java.util.List<class_5321<class_2582>> KEYS = java.util.List.of(field_39141, field_39148);
}
