// Stand-in for the game's class class_1324 (the game is not served): called members only.
package net.minecraft;

/** One attribute of one entity: a base value and modifiers by id. */
public class class_1324 {
    private final class_6880<EntityAttribute> attribute;
    private double baseValue;
    private final java.util.Map<class_2960, class_1322> modifiers = new java.util.LinkedHashMap<>();

    public class_1324(class_6880<EntityAttribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double method_6201() {
        return baseValue;
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    public boolean method_6196(class_2960 id) {
        return modifiers.containsKey(id);
    }

    public class_1322 method_6199(class_2960 id) {
        return modifiers.get(id);
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public void method_26835(class_1322 modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    /** The base plus every added amount, then plus each multiplied-base share. */
    double value() {
        double value = baseValue;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.operation() == class_1322.class_1323.field_6328) value += modifier.comp_2449();
        }
        double total = value;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.operation() == class_1322.class_1323.field_6331) total += value * modifier.comp_2449();
        }
        return total;
    }
}
