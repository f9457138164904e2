// Stand-in for the game's class class_4142 (the game is not served): called members only.
package net.minecraft;

/** Where a mob's brain wants to walk, how fast, and how near counts as arrived. */
public class class_4142 {
    private final class_2338 target;
    private final float speed;
    private final int completionRange;

    public class_4142(class_2338 target, float speed, int completionRange) {
        this.target = target;
        this.speed = speed;
        this.completionRange = completionRange;
    }

    /** Walks to where the entity stands now. */
    public class_4142(class_1297 entity, float speed, int completionRange) {
        this(entity.method_24515(), speed, completionRange);
    }
}
