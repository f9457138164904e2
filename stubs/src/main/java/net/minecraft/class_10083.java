// Stand-in for the game's class class_10083 (the game is not served): called members only.
package net.minecraft;

public class class_10083 extends class_10042 {
}
