// Stand-in for the game's class class_1842 (the game is not served): called members only.
package net.minecraft;

import java.util.List;

public class class_1842 {
    private final String name;
    private final List<class_1293> effects;

    public class_1842(String name, class_1293... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }
}
