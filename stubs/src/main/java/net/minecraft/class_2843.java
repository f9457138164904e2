// Stand-in for the game's class class_2843 (the game is not served): called members only.
package net.minecraft;

public class class_2843 {
    public static final class_2843 field_12950 = new class_2843();

    private class_2843() {
    }
}
