// Stand-in for the game's class class_1806 (the game is not served): called members only.
package net.minecraft;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Map items. A created map stack keeps its map data here, by stack identity: a copied stack
 * carries no map data.
 */
public class class_1806 {
    private static final Map<class_1799, class_22> MAPS = Collections.synchronizedMap(new WeakHashMap<>());

    public static class_1799 method_8005(class_3218 world, int x, int z, byte scale, boolean showIcons,
            boolean unlimitedTracking) {
        class_1799 stack = new class_1799(class_1802.field_8204);
        MAPS.put(stack, new class_22(world.method_27983(), x, z));
        return stack;
    }

    public static class_22 method_8001(class_1799 stack, class_1937 world) {
        return MAPS.get(stack);
    }
}
