// Stand-in for the game's class class_10085 (the game is not served): called members only.
package net.minecraft;

public class class_10085 extends class_10042 {
}
