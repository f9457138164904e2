// Stand-in for the game's class class_1355 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
    }

    public void method_35113(Predicate<class_1352> filter) {
        goals.removeIf(entry -> filter.test(entry.goal()));
    }

    private record Entry(int priority, class_1352 goal) {
    }
}
