// Stand-in for the game's class class_2742 (the game is not served): called members only.
package net.minecraft;

public enum class_2742 {
    field_12557,
    field_12560
}
