// Stand-in for the game's class class_5610 (the game is not served): called members only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/** A part of a mesh: its boxes, its transform and its children by name. */
public final class class_5610 {
    private final class_5606 cuboids;
    class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5606 cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }

    /** A part added under a name already in use takes over the old part's children. */
    public class_5610 method_32117(String name, class_5606 cuboids, class_5603 transform) {
        class_5610 child = new class_5610(cuboids, transform);
        class_5610 old = children.put(name, child);
        if (old != null) {
            child.children.putAll(old.children);
        }
        return child;
    }

    public class_5610 method_32116(String name) {
        class_5610 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void method_62142(String name) {
        children.remove(name);
    }

    public Map<String, class_5610> method_62141() {
        return children;
    }

    class_630 bake() {
        Map<String, class_630> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake()));
        class_630 part = new class_630(baked);
        part.field_3657 = transform.pivotX;
        part.field_3656 = transform.pivotY;
        part.field_3655 = transform.pivotZ;
        part.field_37938 = transform.scale;
        part.field_37939 = transform.scale;
        part.field_37940 = transform.scale;
        return part;
    }
}
