// Stand-in for the game's class class_998 (the game is not served): called members only.
package net.minecraft;

/** The game's texture ids are not known here, so the id is named after its field. */
public class class_998 {
    public static final class_2960 field_4898 = class_2960.method_60656("field_4898");
}
