// Stand-in for the game's class class_5284 (the game is not served): called members only.
package net.minecraft;

public class class_5284 {
    // No caller names the registry or id behind this key; the id is the field name.
    public static final class_5321<class_5284> field_26355 = new class_5321<>(class_2960.method_60656("root"), class_2960.method_60656("field_26355"));
}
