// Stand-in for the game's class class_4481 (the game is not served): called members only.
package net.minecraft;

public class class_4481 {

    public static final class_2769<class_2350> field_20419 = class_2769.ofEnum("facing", class_2350.class);
}
