// Stand-in for the game's class class_11515 (the game is not served): called members only.
package net.minecraft;

public enum class_11515 {
    field_60925,
    field_60926
}
