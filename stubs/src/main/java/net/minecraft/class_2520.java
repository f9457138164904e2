// Stand-in for the game's class class_2520 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;

/** A stored data element: a compound, a list or a string. */
public interface class_2520 {
    /** The element's text; empty unless the element is a string. */
    default Optional<String> method_68658() {
        return Optional.empty();
    }
}
