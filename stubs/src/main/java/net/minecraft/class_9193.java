// Stand-in for the game's class class_9193 (the game is not served): called members only.
package net.minecraft;

public class class_9193 {
    private boolean runsNormally = true;

    public boolean method_54751() {
        return runsNormally;
    }
}
