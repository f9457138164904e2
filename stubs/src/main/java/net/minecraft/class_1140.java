// Stand-in for the game's class class_1140 (the game is not served): called members only.
package net.minecraft;

public class class_1140 {
    /** How a request to play a sound ended: field_60956 when it did not start. */
    public enum class_11518 {
        field_60956,
        STARTED
    }
}
