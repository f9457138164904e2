// Stand-in for the game's class class_1799 (the game is not served): called members only.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    /**
     * Stores a stack as a copy of itself.
     */
    public static final com.mojang.serialization.Codec<class_1799> field_49266 = new com.mojang.serialization.Codec<>(
            stack -> stack.method_7972(), stored -> ((class_1799) stored).method_7972());

    private final class_1792 item;
    private int count;
    private final java.util.Map<ComponentType<?>, Object> components = new java.util.LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? null : item;
    }

    /** Empty: no item, no count, or air, as in the game. */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return !method_7960() && this.item == item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** The stack size limit: the field_50071 component when set, otherwise 64. */
    public int method_7914() {
        Integer max = method_58694(class_9334.field_50071);
        return max == null ? 64 : max;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && a.count == b.count && a.components.equals(b.components);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(ComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public boolean method_57826(ComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(ComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(ComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    /**
     * A copy with the given count.
     */
    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    /**
     * A stack of another item and count that carries this stack's components.
     */
    public class_1799 method_56701(class_1792 item, int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    private int damage;

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = damage;
    }

    /** The damage limit: the field_50072 component when set, otherwise 0. */
    public int method_7936() {
        Integer max = method_58694(class_9334.field_50072);
        return max == null ? 0 : max;
    }

    /**
     * Adds the enchantment at the level to the field_49633 component.
     */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        ItemEnchantments current = method_58694(class_9334.field_49633);
        java.util.Map<class_6880<class_1887>, Integer> levels = current == null
                ? new java.util.LinkedHashMap<>() : new java.util.LinkedHashMap<>(current.levels());
        levels.put(enchantment, level);
        method_57379(class_9334.field_49633, new ItemEnchantments(levels));
    }

    /** The stack's name as shown in chat; item names come from language files, which are not loaded. */
    public class_2561 method_7954() {
        return class_2561.method_43473();
    }
}
