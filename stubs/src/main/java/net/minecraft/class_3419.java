// Stand-in for the game's class class_3419 (the game is not served): called members only.
package net.minecraft;

public enum class_3419 {
    field_15245,
    field_15248,
    field_15251,
    field_15253,
    field_15254
}
