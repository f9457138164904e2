// Stand-in for the game's class class_11908 (the game is not served): called members only.
package net.minecraft;

/** A key press: which key. */
public class class_11908 {
    final int key;

    public class_11908(int key) {
        this.key = key;
    }
}
