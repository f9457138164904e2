// Stand-in for the game's class class_2378 (the game is not served): called members only.
package net.minecraft;

public class class_2378<T> implements Iterable<T> {
    /** The key naming this registry; values get keys under it. */
    private final class_5321<? extends class_2378<T>> key;
    private final java.util.Map<class_2960, T> byId = new java.util.LinkedHashMap<>();
    private final java.util.Map<T, class_2960> ids = new java.util.IdentityHashMap<>();
    private final java.util.Map<class_2960, class_6880.class_6883<T>> references = new java.util.LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    /** Registers the value and returns the registry's reference to it. */
    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        registry.add(id, value);
        return registry.references.get(id);
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.add(key.method_29177(), value);
        return value;
    }

    /**
     * In this stub, only a repeated id throws. The game's registry also throws when the same value
     * is registered twice, or when anything is added after the registry is frozen; this stub has
     * no freezing.
     */
    private void add(class_2960 id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration: " + id);
        }
        byId.put(id, value);
        ids.put(value, id);
        references.put(id, new class_6880.class_6883<>(new class_5321<>(key.method_29177(), id), value));
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public class_6880.class_6883<T> method_46747(class_5321<T> key) {
        class_6880.class_6883<T> reference = references.get(key.method_29177());
        if (reference == null) {
            throw new IllegalStateException("Missing key in " + this.key + ": " + key);
        }
        return reference;
    }

    public java.util.stream.Stream<class_6880.class_6883<T>> method_42017() {
        return references.values().stream();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return java.util.Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
