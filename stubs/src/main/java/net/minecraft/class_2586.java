// Stand-in for the game's class class_2586 (the game is not served): called members only.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos;
        this.state = state;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public void method_5431() {
    }

    /** The world the block entity was placed in (set by the world), or null. */
    class_1937 world;

    public class_1937 method_10997() {
        return world;
    }
}
