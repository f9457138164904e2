// Stand-in for the game's class class_2415 (the game is not served): called members only.
package net.minecraft;

public enum class_2415 {
    field_11300,
    field_11301
}
