// Stand-in for ClientPlayNetworking (not served): called members only.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    /**
     * Payloads sent to the server, in order.
     */
    private static final List<class_8710> SENT = new ArrayList<>();
    /**
     * The server player the stand-in's one client plays as, or null while not connected.
     */
    private static class_3222 connection;

    private ClientPlayNetworking() {
    }

    /**
     * Connects the client to the server as the player, or disconnects it with null (what the
     * game's login does; a plain setter here).
     */
    public static void connect(class_3222 player) {
        connection = player;
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * True when connected, the payload type was registered for client-to-server play and the
     * server listens on it.
     */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return connection != null && PayloadTypeRegistry.playC2S().registered(type) && ServerPlayNetworking.listens(type);
    }

    /**
     * Written through the registered codec, read back on the server end and handed to the
     * server's receiver for the connected player; nothing is carried while not connected.
     */
    public static void send(class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playC2S().carry(payload);
        SENT.add(payload);
        if (connection != null) {
            ServerPlayNetworking.receive(connection, received);
        }
    }

    /** The payloads this client has sent so far, in order. */
    public static List<class_8710> sent() {
        return java.util.Collections.unmodifiableList(SENT);
    }

    /**
     * Hands a payload the server sent to the player to this client's receiver for its type, when
     * the client plays as that player (called by the server side's stand-in).
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (player != connection || handler == null) {
            return;
        }
        class_310 client = class_310.method_1551();
        handler.receive(payload, () -> client);
    }

    /** Whether the client plays as the player and has a receiver for the type (read by the server side's stand-in). */
    public static boolean listens(class_3222 player, class_8710.class_9154<?> type) {
        return player == connection && RECEIVERS.containsKey(type);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
