// Stand-in for the game's class class_2945 (the game is not served): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys here come from one global counter that ignores the owner class, whereas the game numbers
 * them separately for each entity class.
 */
public class class_2945 {
    private static int nextId;

    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) {
        this.values = values;
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2943<T> serializer) {
        return new class_2940<>(nextId++, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        return (T) values.get(key);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        values.put(key, value);
    }

    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            values.put(key, value);
            return this;
        }

        class_2945 build() {
            return new class_2945(new HashMap<>(values));
        }
    }
}
