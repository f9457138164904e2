// Stand-in for the game's class class_2423 (the game is not served): called members only.
package net.minecraft;

public class class_2423 {

    public static final class_2769<class_2350.class_2351> field_11310 = class_2769.ofEnum("axis", class_2350.class_2351.class);
}
