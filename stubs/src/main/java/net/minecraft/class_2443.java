// Stand-in for the game's class class_2443 (the game is not served): called members only.
package net.minecraft;

public class class_2443 extends class_2248 {
    public static final class_2769<class_2768> field_11369 = class_2769.ofEnum("shape", class_2768.class);

    public class_2443(class_4970.class_2251 settings) {
        super(settings);
    }
}
