// Stand-in for the game's class class_9701 (the game is not served): called members only.
package net.minecraft;

public class class_9701 {
    public static final ComponentType<class_3902> field_51656 = new ComponentType<>("field_51656");
}
