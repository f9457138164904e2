// Stand-in for the game's class class_1844 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;

public record class_1844(Optional<class_6880<class_1842>> comp_2378) {
    public class_1844(class_6880<class_1842> potion) {
        this(Optional.of(potion));
    }

    /**
     * A stack of the item holding the potion.
     */
    public static class_1799 method_57400(class_1792 item, class_6880<class_1842> potion) {
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49651, new class_1844(potion));
        return stack;
    }
}
