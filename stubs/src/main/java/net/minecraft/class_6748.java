// Stand-in for the game's class class_6748 (the game is not served): called members only.
package net.minecraft;

public class class_6748 {
    private static final class_6748 EMPTY = new class_6748();

    public static class_6748 method_39336() {
        return EMPTY;
    }
}
