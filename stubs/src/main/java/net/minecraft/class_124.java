// Stand-in for the game's class class_124 (the game is not served): called members only.
package net.minecraft;

public enum class_124 {
    field_1054
}
