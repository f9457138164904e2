// Stand-in for the game's class class_4153 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * A world's points of interest. The game records them as their blocks are placed, which is not
 * rebuilt here: points are recorded through add (a plain setter).
 */
public class class_4153 {
    private final java.util.Map<class_2338, class_6880<PointOfInterestType>> points = new java.util.LinkedHashMap<>();

    public void add(class_2338 pos, class_6880<PointOfInterestType> type) {
        points.put(pos, type);
    }

    /** The nearest recorded point of a matching kind within the radius of the centre. */
    public Optional<class_2338> method_20006(Predicate<class_6880<PointOfInterestType>> type, class_2338 center, int radius,
            class_4155 status) {
        class_2338 best = null;
        for (java.util.Map.Entry<class_2338, class_6880<PointOfInterestType>> point : points.entrySet()) {
            double distance = point.getKey().method_10262(center);
            if (distance <= (double) radius * radius && type.test(point.getValue())
                    && (best == null || distance < best.method_10262(center))) {
                best = point.getKey();
            }
        }
        return Optional.ofNullable(best);
    }

    public enum class_4155 {
        field_18489
    }
}
