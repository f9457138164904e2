// Stand-in for the game's class class_2846 (the game is not served): called members only.
package net.minecraft;

public class class_2846 {
    private class_2847 action;

    public class_2847 method_12363() {
        return action;
    }

    public enum class_2847 {
        field_12969
    }
}
