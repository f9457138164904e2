// Stand-in for the game's class class_7920 (the game is not served): called members only.
package net.minecraft;

public enum class_7920 {
    field_41122,
    field_41123
}
