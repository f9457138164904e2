// Stand-in for the game's class class_5539 (the game is not served): called members only.
package net.minecraft;

public interface class_5539 {
    int method_31607();

    /** The highest y inside, inclusive. */
    int method_31600();

    default int method_31602(int y) {
        return (y >> 4) - (method_31607() >> 4);
    }

    static class_5539 method_39034(int bottomY, int height) {
        return new class_5539() {
            @Override
            public int method_31607() {
                return bottomY;
            }

            @Override
            public int method_31600() {
                return bottomY + height - 1;
            }
        };
    }
}
