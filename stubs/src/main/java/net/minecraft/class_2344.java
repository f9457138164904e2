// Stand-in for the game's class class_2344 (the game is not served): called members only.
package net.minecraft;

public class class_2344 {
    public static final class_2769<Integer> field_11009 = class_2769.ofRange("moisture", 0, 7);
}
