// Stand-in for the game's class class_2510 (the game is not served): called members only.
package net.minecraft;

public class class_2510 extends class_2248 {
    public static final class_2769<class_2350> field_11571 = class_2769.ofEnum("facing", class_2350.class);

    public class_2510(class_4970.class_2251 settings) {
        super(settings);
    }
}
