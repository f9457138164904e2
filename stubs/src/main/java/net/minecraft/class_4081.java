// Stand-in for the game's class class_4081 (the game is not served): called members only.
package net.minecraft;

public enum class_4081 {
    field_18271
}
