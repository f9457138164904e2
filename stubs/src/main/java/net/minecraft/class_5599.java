// Stand-in for the game's class class_5599 (the game is not served): called members only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model layer definitions by id, baked on request. The game's own definitions are not rebuilt,
 * so a layer without a definition bakes to an empty part.
 */
public class class_5599 {
    private final Map<class_5601, class_5607> layers;

    public class_5599(Map<class_5601, class_5607> layers) {
        this.layers = new LinkedHashMap<>(layers);
    }

    public class_630 method_32072(class_5601 layer) {
        class_5607 definition = layers.get(layer);
        return definition == null ? new class_630() : definition.method_32109();
    }
}
