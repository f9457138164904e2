// Stand-in for the game's class class_1268 (the game is not served): called members only.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
