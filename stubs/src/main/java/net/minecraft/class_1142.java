// Stand-in for the game's class class_1142 (the game is not served): called members only.
package net.minecraft;

public class class_1142 {
    /** Music output is not rebuilt: there is nothing to stop. */
    public void method_4859() {
    }
}
