// Stand-in for the game's class class_9306 (the game is not served): called members only.
package net.minecraft;

/** An item and count asked for in a trade. */
public class class_9306 {
    private final class_1792 item;
    private final int count;

    public class_9306(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_9306(class_1792 item) {
        this(item, 1);
    }
}
