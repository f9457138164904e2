// Stand-in for the game's class class_3486 (the game is not served): called members only.
package net.minecraft;

/** Fluid tags (fluids are not modelled, so the tag's registry is not named). */
public class class_3486 {
    public static final class_6862<Object> field_15517 = new class_6862<>(null, class_2960.method_60656("field_15517"));
}
