// Stand-in for the game's class class_26 (the game is not served): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A world's saved states by id; a state asked for the first time is created empty. */
public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) states.computeIfAbsent(type.id, id -> type.constructor.get());
    }
}
