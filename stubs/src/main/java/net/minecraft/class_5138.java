// Stand-in for the game's class class_5138 (the game is not served): called members only.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

// Structures are not generated here: no chunk or section has any.
public class class_5138 {
    private final class_1937 world;
    private final class_5285 options;

    // The third argument is not named by any caller, which passes null.
    public class_5138(class_1937 world, class_5285 options, Object locator) {
        this.world = world;
        this.options = options;
    }

    public List<class_3449> method_41035(class_1923 chunkPos, Predicate<class_3195> predicate) {
        return List.of();
    }

    public List<class_3449> method_38853(class_4076 sectionPos, class_3195 structure) {
        return List.of();
    }

    public boolean method_27834() {
        return false;
    }
}
