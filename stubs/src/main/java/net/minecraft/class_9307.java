// Stand-in for the game's class class_9307 (the game is not served): called members only.
package net.minecraft;

/** Banner pattern layers, in drawing order. */
public record class_9307(java.util.List<class_9307.class_9308> comp_2428) {
    /** One layer: a pattern and its color (the callers never name this type; the number is assumed). */
    public record class_9308(class_6880<class_2582> comp_2429, class_1767 color) {
    }

    public static class class_3750 {
        private final java.util.List<class_9308> layers = new java.util.ArrayList<>();

        public class_3750 method_16376(class_6880<class_2582> pattern, class_1767 color) {
            layers.add(new class_9308(pattern, color));
            return this;
        }

        public class_9307 method_57573() {
            return new class_9307(java.util.List.copyOf(layers));
        }
    }
}
