// Stand-in for the game's class class_5544 (the game is not served): called members only.
package net.minecraft;

public class class_5544 extends class_2248 {
    public static final class_2769<Integer> field_27174 = class_2769.ofRange("field_27174", 1, 4);
    public static final class_2769<Boolean> field_27175 = class_2769.ofBoolean("field_27175");

    public class_5544(class_4970.class_2251 settings) {
        super(settings);
    }
}
