// Stand-in for the game's class class_4095 (the game is not served): called members only.
package net.minecraft;

/**
 * Keeps memories in a map by type; storing null removes the entry, and lookups return an Optional.
 */
public class class_4095<E extends class_1309> {
    private final java.util.Map<class_4140<?>, Object> memories = new java.util.LinkedHashMap<>();

    public <U> void method_18878(class_4140<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    public <U> void method_18875(class_4140<U> type) {
        memories.remove(type);
    }

    public boolean method_18896(class_4140<?> type) {
        return memories.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <U> java.util.Optional<U> method_18904(class_4140<U> type) {
        return java.util.Optional.ofNullable((U) memories.get(type));
    }

    public <U> boolean method_29519(class_4140<U> type, U value) {
        return java.util.Objects.equals(memories.get(type), value);
    }
}
