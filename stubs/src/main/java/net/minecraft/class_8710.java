// Stand-in for the game's class class_8710 (the game is not served): called members only.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    public static class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_9154<?> other && other.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }
}
