// Stand-in for the game's class class_12079 (the game is not served): called members only.
package net.minecraft;

public class class_12079 {
    public static class class_10726 {
        private final class_2960 id;

        public class_10726(class_2960 id) {
            this.id = id;
        }
    }
}
