// Stand-in for the game's class class_7471 (the game is not served): called members only.
package net.minecraft;

/** A chat message as sent by a player. */
public class class_7471 {
    private final String content;

    public class_7471(String content) {
        this.content = content;
    }

    public String method_44862() {
        return content;
    }
}
