// Stand-in for the game's class class_1144 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the sounds asked to play until they are stopped or done; sound output itself is not
 * rebuilt, so nothing is heard.
 */
public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public class_1140.class_11518 method_4873(class_1113 sound) {
        playing.add(sound);
        return class_1140.class_11518.STARTED;
    }

    /** Playing until stopped; a ticking sound also ends once it reports itself done. */
    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound) && !(sound instanceof class_1101 ticking && ticking.method_4793());
    }

    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    public void method_71939(class_3419[] exceptions) {
    }

    /** The sounds playing now, oldest first. */
    public List<class_1113> playing() {
        return Collections.unmodifiableList(playing);
    }
}
