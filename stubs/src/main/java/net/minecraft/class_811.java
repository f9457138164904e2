// Stand-in for the game's class class_811 (the game is not served): called members only.
package net.minecraft;

public enum class_811 {
    field_4315,
    field_4318,
    field_4320
}
