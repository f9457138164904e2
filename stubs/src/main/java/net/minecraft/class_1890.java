// Stand-in for the game's class class_1890 (the game is not served): called members only.
package net.minecraft;

public class class_1890 {

    /**
     * Whether an enchantment on the stack carries the effect. Enchantment effects come from the
     * game's data, which is not loaded here, so no enchantment carries any.
     */
    public static boolean method_60142(class_1799 stack, ComponentType<?> effect) {
        return false;
    }

    /** The enchantment's level on the stack, 0 when it has none. */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        ItemEnchantments enchantments = stack.method_58694(class_9334.field_49633);
        if (enchantments == null) return 0;
        Integer level = enchantments.levels().get(enchantment);
        return level == null ? 0 : level;
    }

    /** Changes the stack's enchantments through the builder and stores the result on the stack. */
    public static ItemEnchantments method_57531(class_1799 stack, java.util.function.Consumer<ItemEnchantments.Builder> change) {
        ItemEnchantments.Builder builder = new ItemEnchantments.Builder(stack.method_58694(class_9334.field_49633));
        change.accept(builder);
        ItemEnchantments result = builder.build();
        stack.method_57379(class_9334.field_49633, result);
        return result;
    }
}
