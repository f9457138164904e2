// Stand-in for the game's class class_8054 (the game is not served): called members only.
package net.minecraft;

public class class_8054 {
}
