// Stand-in for the game's class class_2482 (the game is not served): called members only.
package net.minecraft;

public class class_2482 extends class_2248 {
    public static final class_2769<class_2771> field_11501 = class_2769.ofEnum("type", class_2771.class);

    public class_2482(class_4970.class_2251 settings) {
        super(settings);
    }
}
