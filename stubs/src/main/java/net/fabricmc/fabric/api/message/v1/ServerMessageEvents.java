// Stand-in for ServerMessageEvents (not served): called members only.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;
import net.minecraft.PlayerChatMessage;

public final class ServerMessageEvents {
    /** The third argument, the message's kind, is read by no caller and is passed as given. */
    public static final Event<ChatMessage> CHAT_MESSAGE = new Event<>(listeners -> (message, sender, params) -> {
        for (ChatMessage listener : listeners) {
            listener.onChatMessage(message, sender, params);
        }
    });

    @FunctionalInterface
    public interface ChatMessage {
        void onChatMessage(PlayerChatMessage message, class_3222 sender, Object params);
    }

    private ServerMessageEvents() {
    }
}
