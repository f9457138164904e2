// Stand-in for the game's class class_4051 (the game is not served): called members only.
package net.minecraft;

/** Conditions a targeting search applies to candidates. */
public class class_4051 {
    private class_10254 predicate;

    public class_4051 method_18420(class_10254 predicate) {
        this.predicate = predicate;
        return this;
    }

    @FunctionalInterface
    public interface class_10254 {
        boolean method_18303(class_1309 entity, class_3218 world);
    }
}
