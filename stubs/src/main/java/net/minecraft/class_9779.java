// Stand-in for the game's class class_9779 (the game is not served): called members only.
package net.minecraft;

public class class_9779 {
}
