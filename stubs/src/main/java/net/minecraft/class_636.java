// Stand-in for the game's class class_636 (the game is not served): called members only.
package net.minecraft;

public class class_636 {
    /** Uses the item held in the hand. */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7836(player.method_73183(), player, hand);
    }

    /** Stops using the item the player is using. */
    public void method_2897(class_1657 player) {
        player.method_6075();
    }
}
