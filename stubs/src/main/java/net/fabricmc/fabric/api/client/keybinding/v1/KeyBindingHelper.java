// Stand-in for KeyBindingHelper (not served): called members only.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /**
     * A repeated binding is kept again here; Fabric throws.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        KEY_BINDINGS.add(binding);
        return binding;
    }
}
