// Stand-in for the game's class class_3902 (the game is not served): called members only.
package net.minecraft;

public enum class_3902 {
    field_17274
}
