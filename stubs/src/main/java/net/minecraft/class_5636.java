// Stand-in for the game's class class_5636 (the game is not served): called members only.
package net.minecraft;

public enum class_5636 {
    field_27888
}
