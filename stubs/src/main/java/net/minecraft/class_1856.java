// Stand-in for the game's class class_1856 (the game is not served): called members only.
package net.minecraft;

public class class_1856 implements java.util.function.Predicate<class_1799> {
    private final java.util.function.Predicate<class_1799> matcher;

    public class_1856(java.util.function.Predicate<class_1799> matcher) {
        this.matcher = matcher;
    }

    @Override
    public boolean test(class_1799 stack) {
        return stack != null && matcher.test(stack);
    }
}
