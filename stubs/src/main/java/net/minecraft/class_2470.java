// Stand-in for the game's class class_2470 (the game is not served): called members only.
package net.minecraft;

public enum class_2470 {
    field_11463,
    field_11465
}
