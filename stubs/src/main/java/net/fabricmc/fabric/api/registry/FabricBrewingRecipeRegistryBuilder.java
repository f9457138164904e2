// Stand-in for FabricBrewingRecipeRegistryBuilder (not served): called members only.
package net.fabricmc.fabric.api.registry;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1842;
import net.minecraft.BrewingRecipeRegistry;
import net.minecraft.class_1856;
import net.minecraft.class_6880;

public interface FabricBrewingRecipeRegistryBuilder {
    Event<BuildCallback> BUILD = new Event<>(listeners -> builder -> {
        for (BuildCallback listener : listeners) {
            listener.build(builder);
        }
    });

    /**
     * Abstract in this stub, where the game's builder class implements it; in the library it is a
     * default method that throws unless the game's builder supplies it.
     */
    void registerPotionRecipe(class_6880<class_1842> input, class_1856 ingredient, class_6880<class_1842> output);

    @FunctionalInterface
    interface BuildCallback {
        void build(BrewingRecipeRegistry.class_9665 builder);
    }
}
