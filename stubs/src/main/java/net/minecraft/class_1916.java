// Stand-in for the game's class class_1916 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;

/** A merchant's list of trades, in order. */
public class class_1916 extends ArrayList<class_1914> {
}
