// Stand-in for DefaultCustomIngredients (not served): called members only.
package net.fabricmc.fabric.api.recipe.v1.ingredient;

import net.minecraft.class_1799;
import net.minecraft.class_1856;

public final class DefaultCustomIngredients {
    private DefaultCustomIngredients() {
    }

    /** Matches a stack that any of the ingredients matches. */
    public static class_1856 any(class_1856... ingredients) {
        return new class_1856(stack -> {
            for (class_1856 ingredient : ingredients) {
                if (ingredient.test(stack)) return true;
            }
            return false;
        });
    }

    /** Matches a stack of the same item with the same components as the given one (count aside). */
    public static class_1856 components(class_1799 stack) {
        class_1799 wanted = stack.method_46651(1);
        return new class_1856(other -> class_1799.method_31577(other.method_46651(1), wanted));
    }
}
