// Stand-in for the game's class class_1140 (the game is not served): called members only.
package net.minecraft;

public class class_1140 {
    public enum class_11518 {
        field_60956
    }
}
