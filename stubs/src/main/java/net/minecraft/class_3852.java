// Stand-in for the game's class class_3852 (the game is not served): called members only.
package net.minecraft;

public class class_3852 {
    public static final class_5321<class_3852> field_17054 =
            class_5321.method_29179(class_7924.field_41234, class_2960.method_60656("cartographer"));
}
