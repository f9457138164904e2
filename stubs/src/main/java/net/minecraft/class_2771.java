// Stand-in for the game's class class_2771 (the game is not served): called members only.
package net.minecraft;

public enum class_2771 {
    field_12679
}
