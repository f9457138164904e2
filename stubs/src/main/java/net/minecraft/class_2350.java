// Stand-in for the game's class class_2350 (the game is not served): called members only.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

/**
 * Only five directions are declared, in a different order from the game's six, so ordinals and
 * values() differ. The downward direction is absent.
 */
public enum class_2350 {
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0),
    field_11036(0, 1, 0);

    private final int offsetX;
    final int offsetY;
    private final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10165() {
        return offsetZ;
    }

    // The direction with negated offsets; null when that direction is not modelled here.
    public class_2350 method_10153() {
        for (class_2350 d : values())
            if (d.offsetX == -offsetX && d.offsetY == -offsetY && d.offsetZ == -offsetZ) return d;
        return null;
    }

    /**
     * Only two of the game's three axes are declared.
     */
    public enum class_2351 {
        field_11048,
        field_11051
    }

    public enum class_2353 implements Iterable<class_2350> {
        field_11062(List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) {
            this.directions = directions;
        }

        @Override
        public Iterator<class_2350> iterator() {
            return directions.iterator();
        }
    }
}
