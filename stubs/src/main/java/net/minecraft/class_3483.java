// Stand-in for the game's class class_3483 (the game is not served): called members only.
package net.minecraft;

/** Entity type tags. The real tag ids are not known here: each tag is named after its field. */
public class class_3483 {
    public static final class_6862<class_1299<?>> field_48292 =
            new class_6862<>(class_7924.field_41266, class_2960.method_60656("field_48292"));
}
