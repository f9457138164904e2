// Stand-in for the game's class class_11677 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** A set of equipment models (or of their layer ids). */
public final class class_11677<T> {
    private final List<T> values;

    class_11677(List<T> values) {
        this.values = List.copyOf(values);
    }

    public static <T> class_11677<T> method_72961(class_11677<class_5601> layers, class_5599 models,
                                                  Function<class_630, T> factory) {
        List<T> baked = new ArrayList<>();
        for (class_5601 layer : layers.values) {
            baked.add(factory.apply(models.method_32072(layer)));
        }
        return new class_11677<>(baked);
    }
}
