// Stand-in for the game's class class_6910 (the game is not served): called members only.
package net.minecraft;

public class class_6910 {
    public static class class_6914 {
        private final int x;
        private final int y;
        private final int z;

        public class_6914(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
