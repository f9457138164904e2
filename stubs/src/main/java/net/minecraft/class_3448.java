// Stand-in for the game's class class_3448 (the game is not served): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic: one statistic per key, made on first use and kept. */
public class class_3448<T> {
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    public class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, k -> new class_3445<>());
    }
}
