// Stand-in for the game's class class_1266 (the game is not served): called members only.
package net.minecraft;

public class class_1266 {
    private class_1267 difficulty;

    public class_1267 method_5454() {
        return difficulty;
    }
}
