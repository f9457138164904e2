// Stand-in for the game's class class_1922 (the game is not served): called members only.
package net.minecraft;

/** Something that holds block states (a world). */
public interface class_1922 {
}
