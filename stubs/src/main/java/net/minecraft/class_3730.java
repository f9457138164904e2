// Stand-in for the game's class class_3730 (the game is not served): called members only.
package net.minecraft;

public enum class_3730 {
    field_16461
}
