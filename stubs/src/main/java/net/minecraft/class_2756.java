// Stand-in for the game's class class_2756 (the game is not served): called members only.
package net.minecraft;

public enum class_2756 {
    field_12609
}
