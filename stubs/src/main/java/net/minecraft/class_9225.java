// Stand-in for the game's class class_9225 (the game is not served): called members only.
package net.minecraft;

/** Where a pack sits in the pack list. */
public class class_9225 {
    private final boolean required;
    private final class_3288.class_3289 position;
    private final boolean fixed;

    public class_9225(boolean required, class_3288.class_3289 position, boolean fixed) {
        this.required = required;
        this.position = position;
        this.fixed = fixed;
    }
}
