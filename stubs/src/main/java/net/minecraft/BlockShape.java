// Stand-in for the game's block shape (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A block's shape: here either empty or the full block. */
public class BlockShape {
    static final BlockShape EMPTY = new BlockShape(true);
    static final BlockShape FULL_CUBE = new BlockShape(false);

    private final boolean empty;

    private BlockShape(boolean empty) {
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
