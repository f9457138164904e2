// Stand-in for the game's class class_1713 (the game is not served): called members only.
package net.minecraft;

public enum class_1713 {
    field_7791
}
