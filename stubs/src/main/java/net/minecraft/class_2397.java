// Stand-in for the game's class class_2397 (the game is not served): called members only.
package net.minecraft;

public class class_2397 extends class_2248 {
    public static final class_2769<Integer> field_11199 = class_2769.ofRange("distance", 1, 7);
    public static final class_2769<Boolean> field_11200 = class_2769.ofBoolean("persistent");

    public class_2397(class_4970.class_2251 settings) {
        super(settings);
    }
}
