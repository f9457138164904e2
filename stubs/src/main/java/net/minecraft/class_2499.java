// Stand-in for the game's class class_2499 (the game is not served): called members only.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of stored data elements, in insertion order. */
public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return elements.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return elements.remove(index);
    }
}
