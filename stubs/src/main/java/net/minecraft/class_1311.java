// Stand-in for the game's class class_1311 (the game is not served): called members only.
package net.minecraft;

public enum class_1311 {
    field_6302,
    field_17715
}
