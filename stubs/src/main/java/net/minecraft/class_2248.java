// Stand-in for the game's class class_2248 (the game is not served): called members only.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState;
    private final class_4970.class_2251 settings;
    /** The block tags this block is in. */
    final java.util.Set<class_6862<class_2248>> tags = new java.util.HashSet<>();

    public class_2248(class_4970.class_2251 settings) {
        this.settings = settings;
        this.defaultState = new class_2680(this);
    }

    /** The settings this block was built with. */
    class_4970.class_2251 settings() {
        return settings;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public StateManager method_9595() {
        return new StateManager(this);
    }

    /**
     * The properties a block's states can have (no caller names its type): those that the block's
     * class and its super classes declare as constants.
     */
    public static final class StateManager {
        private final class_2248 block;

        StateManager(class_2248 block) {
            this.block = block;
        }

        /** The block's property with the name, or null. */
        public class_2769<?> method_11663(String name) {
            for (Class<?> type = block.getClass(); type != null; type = type.getSuperclass()) {
                for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && class_2769.class.isAssignableFrom(field.getType())) {
                        try {
                            class_2769<?> property = (class_2769<?>) field.get(null);
                            if (property != null && property.toString().equals(name)) {
                                return property;
                            }
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            return null;
        }
    }
}
