// Stand-in for the game's class class_1313 (the game is not served): called members only.
package net.minecraft;

public enum class_1313 {
    field_6308
}
