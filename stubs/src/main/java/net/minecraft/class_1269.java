// Stand-in for the game's class class_1269 (the game is not served): called members only.
package net.minecraft;

public class class_1269 {
    public static final class_9860 field_5812 = new class_9860(null);
    public static final class_1269 field_5814 = new class_1269();
    public static final class_1269 field_5811 = new class_1269();

    /** A success, which may carry the stack that replaces the one in the hand. */
    public static final class class_9860 extends class_1269 {
        private final class_1799 stack;

        private class_9860(class_1799 stack) {
            this.stack = stack;
        }

        public class_9860 method_61393(class_1799 stack) {
            return new class_9860(stack);
        }

        public class_1799 method_61396() {
            return stack;
        }
    }
    /** Whether the action went through (a success). */
    public boolean method_23665() {
        return this instanceof class_9860;
    }

}
