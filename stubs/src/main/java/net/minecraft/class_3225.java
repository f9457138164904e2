// Stand-in for the game's class class_3225 (the game is not served): a server player's interaction manager, called members only.
package net.minecraft;

public class class_3225 {
    /** Uses the stack's item in the hand. */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7836(world, player, hand);
    }
}
