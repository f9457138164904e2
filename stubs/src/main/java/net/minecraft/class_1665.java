// Stand-in for the game's class class_1665 (the game is not served): called members only.
package net.minecraft;

public class class_1665 extends Projectile {
    public class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }
    /** Who may pick the projectile up; unset until a caller sets it. */
    public class_1666 field_7572;

    public enum class_1666 {
        field_7592
    }

}
