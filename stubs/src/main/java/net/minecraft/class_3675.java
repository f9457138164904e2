// Stand-in for the game's class class_3675 (the game is not served): called members only.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
