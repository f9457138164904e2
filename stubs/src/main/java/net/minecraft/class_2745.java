// Stand-in for the game's class class_2745 (the game is not served): called members only.
package net.minecraft;

public enum class_2745 {
    field_12574,
    field_12571
}
