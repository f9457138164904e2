// Stand-in for the game's class class_743 (the game is not served): called members only.
package net.minecraft;

public class class_743 extends class_744 {
}
