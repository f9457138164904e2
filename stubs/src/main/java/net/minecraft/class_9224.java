// Stand-in for the game's class class_9224 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;

/** A pack's id, title, source and the known pack it is, if any. */
public class class_9224 {
    private final String id;
    private final class_2561 title;
    private final class_5352 source;
    private final Optional<?> knownPack;

    public class_9224(String id, class_2561 title, class_5352 source, Optional<?> knownPack) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.knownPack = knownPack;
    }

    String id() {
        return id;
    }
}
