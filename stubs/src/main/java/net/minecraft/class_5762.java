// Stand-in for the game's class class_5762 (the game is not served): called members only.
package net.minecraft;

public class class_5762 extends class_1308 {
    public class_5762(class_1299<? extends class_5762> type, class_1937 world) {
        super(type, world);
    }
    public enum class_5767 {
        field_28341,
        field_28342,
        field_28343,
        field_28344,
        field_28345
    }

    private class_5767 variant = class_5767.field_28341;

    public class_5767 method_33225() {
        return variant;
    }

    private boolean playingDead;

    public boolean method_33226() {
        return playingDead;
    }
}
