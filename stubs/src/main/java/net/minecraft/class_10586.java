// Stand-in for the game's class class_10586 (the game is not served): called members only.
package net.minecraft;

public record class_10586(class_10586.Appearance comp_3562) {
    /** The appearance the variant names; its model kind is what callers compare. */
    public record Appearance(class_10587 comp_3572) {
    }

    public enum class_10587 {
        field_55689
    }
}
