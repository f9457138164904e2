// Stand-in for the game's class class_4966 (the game is not served): called members only.
package net.minecraft;

public class class_4966 {
    private final int bottomY;
    private final class_2680[] states;

    public class_4966(int bottomY, class_2680[] states) {
        this.bottomY = bottomY;
        this.states = states;
    }

    /** Air outside the sampled range. */
    public class_2680 method_32892(int y) {
        int i = y - bottomY;
        return i >= 0 && i < states.length ? states[i] : class_2246.field_10124.method_9564();
    }
}
