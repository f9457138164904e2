// Stand-in for the game's brewing recipe registry (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;

public class BrewingRecipeRegistry {
    private final List<class_9665.Recipe> recipes;

    private BrewingRecipeRegistry(List<class_9665.Recipe> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    /**
     * The brewing registry as the game builds it when a server starts: a builder that the loader
     * API's BUILD event fills (the game's own recipes are not known here).
     */
    public static BrewingRecipeRegistry create() {
        class_9665 builder = new class_9665();
        FabricBrewingRecipeRegistryBuilder.BUILD.invoker().build(builder);
        return new BrewingRecipeRegistry(builder.recipes);
    }

    /**
     * The input brewed with the ingredient: the first recipe whose base potion the input holds
     * and whose ingredient matches gives a stack of the input's item holding the result potion;
     * with no such recipe the input comes back unchanged.
     */
    public class_1799 brew(class_1799 ingredient, class_1799 input) {
        class_1844 contents = input.method_58694(class_9334.field_49651);
        if (contents == null || contents.comp_2378().isEmpty()) {
            return input;
        }
        for (class_9665.Recipe recipe : recipes) {
            boolean matches = recipe.ingredient() instanceof class_1792 item ? ingredient.method_31574(item)
                    : ((class_1856) recipe.ingredient()).test(ingredient);
            if (matches && contents.comp_2378().get().equals(recipe.input())) {
                return class_1844.method_57400(input.method_7909(), recipe.output());
            }
        }
        return input;
    }

    /**
     * Collects brewing recipes in the order they are added.
     */
    public static class class_9665 implements FabricBrewingRecipeRegistryBuilder {
        private final List<Recipe> recipes = new ArrayList<>();

        /**
         * A base potion, with the item or ingredient brewed into it, gives the result potion.
         */
        public record Recipe(class_6880<class_1842> input, Object ingredient, class_6880<class_1842> output) {
        }

        public void method_59705(class_6880<class_1842> input, class_1792 item, class_6880<class_1842> output) {
            recipes.add(new Recipe(input, item, output));
        }

        @Override
        public void registerPotionRecipe(class_6880<class_1842> input, class_1856 ingredient, class_6880<class_1842> output) {
            recipes.add(new Recipe(input, ingredient, output));
        }
    }
}
