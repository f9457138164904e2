// Stand-in for the game's statistic type (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic: one statistic per key, made on first use and kept. */
public class StatType<T> {
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    public class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, k -> new class_3445<>());
    }
}
