// Stand-in for the game's creative item group (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public class ItemGroup {
}
