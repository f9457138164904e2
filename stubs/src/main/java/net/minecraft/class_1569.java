// Stand-in for the game's class class_1569 (the game is not served): called members only.
package net.minecraft;

public interface class_1569 {
}
