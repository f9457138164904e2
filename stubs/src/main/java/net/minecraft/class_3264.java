// Stand-in for the game's class class_3264 (the game is not served): called members only.
package net.minecraft;

public enum class_3264 {
    field_14188
}
