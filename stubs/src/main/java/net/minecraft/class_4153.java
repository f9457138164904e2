// Stand-in for the game's class class_4153 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * A world's points of interest. Finding them is part of world simulation, which is not rebuilt
 * here: no point is ever recorded, so a search finds nothing.
 */
public class class_4153 {
    public Optional<class_2338> method_20006(Predicate<class_6880<class_4158>> type, class_2338 center, int radius,
            class_4155 status) {
        return Optional.empty();
    }

    public enum class_4155 {
        field_18489
    }
}
