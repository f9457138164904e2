// Stand-in for the game's class class_4050 (the game is not served): called members only.
package net.minecraft;

public enum class_4050 {
    field_18076,
    field_18077,
    field_18080,
    field_18081
}
