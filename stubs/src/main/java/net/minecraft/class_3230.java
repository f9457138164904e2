// Stand-in for the game's class class_3230 (the game is not served): called members only.
package net.minecraft;

public class class_3230 {
    /** Ticks until a ticket of this type expires, and the type's flags. */
    private final long timeout;
    private final int flags;

    public class_3230(long timeout, int flags) {
        this.timeout = timeout;
        this.flags = flags;
    }

    public static final class_3230 field_19280 = new class_3230(0L, 0);
}
