// Stand-in for the game's class class_1510 (the game is not served): called members only.
package net.minecraft;

public class class_1510 extends class_1308 {
    public class_1510(class_1299<? extends class_1510> type, class_1937 world) {
        super(type, world);
        this.field_7017 = new DragonPart(this, "field_7017");
        this.parts = new DragonPart[] {field_7017, new DragonPart(this, "body")};
    }

    /**
     * The game's part names are not known here beyond "body" (which callers look for); the other
     * part is named after its field.
     */
    public final DragonPart field_7017;

    private final DragonPart[] parts;

    public DragonPart[] method_5690() {
        return parts;
    }

    private final Phases phases = new Phases(this);

    public Phases method_6831() {
        return phases;
    }

    /** The dragon's phases: the current one and one instance per phase type. */
    public static class Phases {
        private final class_1510 dragon;
        private final java.util.Map<class_1527<?>, class_1512> instances = new java.util.LinkedHashMap<>();
        private class_1527<?> current;

        Phases(class_1510 dragon) {
            this.dragon = dragon;
        }

        public void method_6863(class_1527<?> type) {
            current = type;
            method_6865(type);
        }

        @SuppressWarnings("unchecked")
        public <T extends class_1512> T method_6865(class_1527<T> type) {
            return (T) instances.computeIfAbsent(type, key -> {
                class_1512 phase = key.create(dragon);
                phase.type = key;
                return phase;
            });
        }

        /** The current phase, or null before any was set. */
        public class_1512 method_6864() {
            return current == null ? null : method_6865(current);
        }
    }
}
