// Stand-in for the game's class class_5218 (the game is not served): called members only.
package net.minecraft;

/** A path inside a world's save folder. */
public class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    public final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }
}
