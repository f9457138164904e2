// Stand-in for the game's class class_2768 (the game is not served): called members only.
package net.minecraft;

public enum class_2768 {
    field_12665,
    field_12674
}
