// Stand-in for the game's server tick manager (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public class TickManager {
    private boolean runsNormally = true;

    public boolean method_54751() {
        return runsNormally;
    }
}
