// Stand-in for the game's class class_2333 (the game is not served): called members only.
package net.minecraft;

public class class_2333 extends class_2248 {
    public static final class_2769<class_2350> field_10954 = class_2769.ofEnum("field_10954", class_2350.class);
    public static final class_2769<Boolean> field_10958 = class_2769.ofBoolean("field_10958");

    public class_2333(class_4970.class_2251 settings) {
        super(settings);
    }
}
