// Stand-in for the game's class class_9279 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    private final class_2487 tag;

    private class_9279(class_2487 tag) {
        this.tag = tag;
    }

    /**
     * Holds a copy of the compound, so later changes to it don't reach the component.
     */
    public static class_9279 method_57456(class_2487 tag) {
        return new class_9279(tag.copy());
    }

    /**
     * A copy of the held compound.
     */
    public class_2487 method_57461() {
        return tag.copy();
    }

    /**
     * Changes the stack's component of the given type: the change runs on a copy of the current
     * compound (empty when there is none), and the result is set back on the stack.
     */
    public static void method_57452(ComponentType<class_9279> type, class_1799 stack, Consumer<class_2487> change) {
        class_9279 current = stack.method_58694(type);
        class_2487 tag = current == null ? new class_2487() : current.method_57461();
        change.accept(tag);
        stack.method_57379(type, new class_9279(tag));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 other && other.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
