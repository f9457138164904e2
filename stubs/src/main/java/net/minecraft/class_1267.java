// Stand-in for the game's class class_1267 (the game is not served): called members only.
package net.minecraft;

public enum class_1267 {
    field_5801
}
