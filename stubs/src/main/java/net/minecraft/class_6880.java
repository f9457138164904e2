// Stand-in for the game's class class_6880 (the game is not served): called members only.
package net.minecraft;

public class class_6880<T> {
    private final T value;

    protected class_6880(T value) {
        this.value = value;
    }

    /** An entry that holds its value directly, outside any registry. */
    public static <T> class_6880<T> method_40223(T value) {
        return new class_6880<>(value);
    }

    public T comp_349() {
        return value;
    }

    /** The key of this entry in its registry; an entry outside a registry has none. */
    public java.util.Optional<class_5321<T>> method_40230() {
        return java.util.Optional.empty();
    }

    public static class class_6883<T> extends class_6880<T> {
        private final class_5321<T> key;

        public class_6883(T value) {
            this(null, value);
        }

        public class_6883(class_5321<T> key, T value) {
            super(value);
            this.key = key;
        }

        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public java.util.Optional<class_5321<T>> method_40230() {
            return java.util.Optional.ofNullable(key);
        }

        @Override
        public boolean method_40225(class_5321<T> key) {
            return this.key != null && this.key.equals(key);
        }
    }

    /** Whether this entry is the registry entry of the key; an entry outside a registry has no key. */
    public boolean method_40225(class_5321<T> key) {
        return false;
    }
}
