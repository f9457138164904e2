// Stand-in for the game's class class_3468 (the game is not served): called members only.
package net.minecraft;

public class class_3468 {
    public static final StatType<class_1792> field_15372 = new StatType<>();

    public static final StatType<class_2960> field_15419 = new StatType<>();

    public static final class_2960 field_15429 = class_2960.method_60656("time_since_rest");
}
