// Stand-in for the game's player chat message (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A chat message as sent by a player. */
public class PlayerChatMessage {
    private final String content;

    public PlayerChatMessage(String content) {
        this.content = content;
    }

    public String method_44862() {
        return content;
    }
}
