// Stand-in for the game's server player interaction manager (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public class PlayerInteractionManager {
    /** Uses the stack's item in the hand. */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7836(world, player, hand);
    }
}
