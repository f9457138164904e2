// Stand-in for the game's class class_2465 (the game is not served): called members only.
package net.minecraft;

public class class_2465 extends class_2248 {
    public static final class_2769<class_2350.class_2351> field_11459 = class_2769.ofEnum("axis", class_2350.class_2351.class);

    public class_2465(class_4970.class_2251 settings) {
        super(settings);
    }
}
