// Stand-in for the game's class class_1927 (the game is not served): called members only.
package net.minecraft;

/** An explosion as its callbacks see it. */
public interface class_1927 {
    /** The entity that caused the explosion, or null. */
    class_1297 method_8347();
}
