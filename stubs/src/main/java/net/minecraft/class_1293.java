// Stand-in for the game's class class_1293 (the game is not served): called members only.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    /** Protected so that a test can stand in for the accessor mixin that writes it (WemmbuDurationAccess). */
    protected int field_5895;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon) {
        this.effect = effect;
        this.field_5895 = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public class_1293(class_1293 other) {
        this(other.effect, other.field_5895, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public class_6880<class_1291> method_5579() {
        return effect;
    }

    public int method_5584() {
        return field_5895;
    }

    public int method_5578() {
        return amplifier;
    }

    /** A duration of -1 never runs out. */
    public boolean method_48559() {
        return field_5895 == -1;
    }

}
