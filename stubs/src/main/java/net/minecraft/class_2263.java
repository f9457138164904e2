// Stand-in for the game's class class_2263 (the game is not served): called members only.
package net.minecraft;

public interface class_2263 {
    /** Takes the fluid out of the block at pos and returns the filled container, or an empty stack. */
    class_1799 method_9700(class_1309 user, class_1937 world, class_2338 pos, class_2680 state);
}
