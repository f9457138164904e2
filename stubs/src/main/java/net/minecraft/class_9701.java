// Stand-in for the game's class class_9701 (the game is not served): called members only.
package net.minecraft;

public class class_9701 {
    public static final class_9331<class_3902> field_51656 = new class_9331<>("field_51656");
}
