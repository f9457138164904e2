// Stand-in for the game's class class_630 (the game is not served): called members only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/** A baked part: its pose and its children by name. Drawing is not rebuilt. */
public class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3674;
    public float field_37938 = 1.0F;
    public float field_37939 = 1.0F;
    public float field_37940 = 1.0F;
    private final Map<String, class_630> children;

    class_630(Map<String, class_630> children) {
        this.children = children;
    }

    /** An empty part, for the game's own models whose meshes are not rebuilt. */
    class_630() {
        this(new LinkedHashMap<>());
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public boolean method_41919(String name) {
        return children.containsKey(name);
    }

    public void method_22703(class_4587 pose) {
    }
}
