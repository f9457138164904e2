// Stand-in for the game's class class_2244 (the game is not served): called members only.
package net.minecraft;

public class class_2244 extends class_2248 {
    public static final class_2769<class_2350> field_11177 = class_2769.ofEnum("facing", class_2350.class);
    public static final class_2769<class_2742> field_9967 = class_2769.ofEnum("part", class_2742.class);

    public class_2244(class_4970.class_2251 settings) {
        super(settings);
    }
}
