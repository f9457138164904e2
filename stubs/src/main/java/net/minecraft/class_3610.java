// Stand-in for the game's fluid state (the game is not served; its callers never name the class, so the number is assumed): called members only.
package net.minecraft;

public class class_3610 {
    /** The state of no fluid. */
    static final class_3610 NONE = new class_3610(true);

    private final boolean empty;

    class_3610(boolean empty) {
        this.empty = empty;
    }

    public boolean method_15769() {
        return empty;
    }
    /** Fluids are not modelled here, so no state is a still source. */
    public boolean method_15771() {
        return false;
    }


    /** Tag contents come from data packs, which are not loaded: no fluid is in any tag. */
    public boolean method_15767(class_6862<?> tag) {
        return false;
    }
}
