// Stand-in for the game's class class_7706 (the game is not served): called members only.
package net.minecraft;

public class class_7706 {
    public static final class_5321<ItemGroup> field_40202 = new class_5321<>(class_2960.method_60656("item_group"),
            class_2960.method_60656("field_40202"));

    public static final class_5321<ItemGroup> field_41061 = new class_5321<>(class_2960.method_60656("item_group"),
            class_2960.method_60656("field_41061"));
}
