// Stand-in for the game's class class_2902 (the game is not served): called members only.
package net.minecraft;

public class class_2902 {
    /** Heightmaps are read from the blocks when asked (class_2791.method_12005), so there is nothing to build. */
    public static void method_16684(class_2791 chunk, java.util.Set<class_2903> types) {
    }

    public enum class_2903 {
        field_13197,
        field_13203;

        /** The blocks that count for the height: any that is not air. */
        public java.util.function.Predicate<class_2680> method_16402() {
            return state -> !state.method_26215();
        }
    }
}
