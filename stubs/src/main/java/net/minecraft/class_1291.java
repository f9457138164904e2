// Stand-in for the game's class class_1291 (the game is not served): called members only.
package net.minecraft;

public class class_1291 {
    private final class_4081 category;
    private final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    /**
     * Called while the effect runs; returning false ends it. The plain effect does nothing and
     * keeps running.
     */
    public boolean method_5572(class_3218 level, class_1309 entity, int amplifier) {
        return true;
    }

    /**
     * Applied once by an instant effect (a splash or cloud of the given strength); the plain effect
     * does nothing.
     */
    public void method_5564(class_3218 level, class_1297 source, class_1297 indirect, class_1309 entity, int amplifier,
            double strength) {
    }
    private final java.util.Map<class_6880<EntityAttribute>, class_1322> modifiers = new java.util.LinkedHashMap<>();

    /** Adds an attribute modifier the effect applies while it runs. */
    public class_1291 method_5566(class_6880<EntityAttribute> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        modifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }

}
