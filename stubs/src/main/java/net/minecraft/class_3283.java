// Stand-in for the game's class class_3283 (the game is not served): called members only.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/** The client's resource packs: which ids are enabled, in order. */
public class class_3283 {
    private final LinkedHashSet<String> enabled = new LinkedHashSet<>();

    /** Finding packs on disk is not rebuilt here. */
    public void method_14445() {
    }

    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    public void method_14447(Collection<String> ids) {
        enabled.clear();
        enabled.addAll(ids);
    }

    /** Disables the pack; false when it was not enabled. */
    public boolean method_49428(String id) {
        return enabled.remove(id);
    }
}
