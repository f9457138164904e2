// Stand-in for the game's class class_7157 (the game is not served): called members only.
package net.minecraft;

/** The registries a command may look things up in (no caller reads it). */
public class class_7157 {
}
