// Stand-in for the game's command registry access (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** The registries a command may look things up in (no caller reads it). */
public class CommandRegistryAccess {
}
