// Stand-in for the game's class class_4158 (the game is not served): called members only.
package net.minecraft;

/** A kind of point of interest (the values that class_7477's keys name). */
public class class_4158 {
}
