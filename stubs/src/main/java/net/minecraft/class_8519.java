// Stand-in for the game's class class_8519 (the game is not served): called members only.
package net.minecraft;

/** The splash text shown on the title screen. Drawing is not rebuilt. */
public class class_8519 {
    private final class_2561 text;

    public class_8519(class_2561 text) {
        this.text = text;
    }
}
