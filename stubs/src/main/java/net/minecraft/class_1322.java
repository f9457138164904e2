// Stand-in for the game's class class_1322 (the game is not served): called members only.
package net.minecraft;

/** An attribute modifier: an id, an amount and how the amount applies. */
public record class_1322(class_2960 id, double comp_2449, class_1322.class_1323 operation) {
    public enum class_1323 {
        /** Adds the amount to the base. */
        field_6328,
        /** Adds amount times the base. */
        field_6331
    }
}
