// Stand-in for the game's class class_2680 (the game is not served): called members only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block) {
        this(block, new LinkedHashMap<>());
    }

    private class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new class_2680(block, next);
    }

    /** Fluids are not modelled here: no block state holds one. */
    public class_3610 method_26227() {
        return class_3610.NONE;
    }

    /** The block's strength, from the settings it was built with. */
    public float method_26214(class_1922 world, class_2338 pos) {
        return block.settings().strength();
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_31709() {
        return block instanceof class_2343;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(block) + values.hashCode();
    }

    /** Empty for air and blocks built without collision, otherwise the full block. */
    public BlockShape method_26220(class_1922 world, class_2338 pos) {
        return method_26215() || !block.settings().collidable() ? BlockShape.EMPTY : BlockShape.FULL_CUBE;
    }
    /** Whether the side is a full face: true for the full block shape. */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) {
        return method_26220(world, pos) == BlockShape.FULL_CUBE;
    }

    /** Air can be built into; the game's replaceable-block list is not known here. */
    public boolean method_45474() {
        return method_26215();
    }

    /** Solid: not air, and built collidable. */
    public boolean method_51367() {
        return !method_26215() && block.settings().collidable();
    }

    /** Whether the block is in the tag (class_2246 holds the tag data for the tags the mod checks). */
    public boolean method_26164(class_6862<class_2248> tag) {
        return block.tags.contains(tag);
    }

    /** Mirroring a state is up to each block, which is not modelled here: the state is kept. */
    public class_2680 method_26185(class_2415 mirror) {
        return this;
    }

    /** Rotating a state is up to each block, which is not modelled here: the state is kept. */
    public class_2680 method_26186(class_2470 rotation) {
        return this;
    }
}
