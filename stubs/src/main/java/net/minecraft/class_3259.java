// Stand-in for the game's class class_3259 (the game is not served): called members only.
package net.minecraft;

import java.nio.file.Path;

public class class_3259 {
    /** Opens a pack from a directory. */
    public static class class_8619 {
        private final Path path;

        public class_8619(Path path) {
            this.path = path;
        }
    }
}
