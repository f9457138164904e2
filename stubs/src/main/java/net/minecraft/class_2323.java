// Stand-in for the game's class class_2323 (the game is not served): called members only.
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2769<class_2350> field_10938 = class_2769.ofEnum("facing", class_2350.class);
    public static final class_2769<class_2756> field_10946 = class_2769.ofEnum("half", class_2756.class);

    public class_2323(class_4970.class_2251 settings) {
        super(settings);
    }
}
