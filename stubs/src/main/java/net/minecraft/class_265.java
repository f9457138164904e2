// Stand-in for the game's class class_265 (the game is not served): called members only.
package net.minecraft;

/** A block's shape: here either empty or the full block. */
public class class_265 {
    static final class_265 EMPTY = new class_265(true);
    static final class_265 FULL_CUBE = new class_265(false);

    private final boolean empty;

    private class_265(boolean empty) {
        this.empty = empty;
    }

    public boolean method_1110() {
        return empty;
    }

    /**
     * The box around the shape, within its block: the whole block for the full shape, a point at
     * the corner for the empty one.
     */
    public class_238 method_1107() {
        return empty ? new class_238(0, 0, 0, 0, 0, 0) : new class_238(0, 0, 0, 1, 1, 1);
    }
}
