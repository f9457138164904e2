// Stand-in for the game's class class_3749 (the game is not served): called members only.
package net.minecraft;

public class class_3749 extends class_2248 {
    public static final class_2769<Boolean> field_16545 = class_2769.ofBoolean("field_16545");

    public class_3749(class_4970.class_2251 settings) {
        super(settings);
    }
}
