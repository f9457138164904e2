// Stand-in for the game's class class_5132 (the game is not served): called members only.
package net.minecraft;

public class class_5132 {
    /** Base values by attribute, in the order they were added. */
    public static class class_5133 {
        private final java.util.Map<class_6880<EntityAttribute>, Double> bases = new java.util.LinkedHashMap<>();

        public class_5133 method_26868(class_6880<EntityAttribute> attribute, double base) {
            bases.put(attribute, base);
            return this;
        }

        /** The base values by attribute, for an entity starting with them. */
        java.util.Map<class_6880<EntityAttribute>, Double> bases() {
            return bases;
        }
    }
}
