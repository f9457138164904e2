// Stand-in for ServerPlayNetworking (not served): called members only.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    /**
     * Payloads sent to each player, in order.
     */
    private static final Map<class_3222, List<class_8710>> SENT = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * True when the payload type was registered for server-to-client play and the player's client
     * listens on it.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return PayloadTypeRegistry.playS2C().registered(type) && ClientPlayNetworking.listens(player, type);
    }

    /**
     * Written through the registered codec, read back on the client end and handed to the
     * client's receiver when the stand-in's client is connected as this player.
     */
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().carry(payload);
        SENT.computeIfAbsent(player, ignored -> new ArrayList<>()).add(payload);
        ClientPlayNetworking.receive(player, received);
    }

    /**
     * Hands a payload that came over the client's connection to the receiver registered for its
     * type, with the player's server and the player as context (called by the client side's
     * stand-in; a payload nobody receives is dropped).
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) {
            return;
        }
        MinecraftServer server = player.method_51469().method_8503();
        handler.receive(payload, new Context() {
            @Override
            public MinecraftServer server() {
                return server;
            }

            @Override
            public class_3222 player() {
                return player;
            }
        });
    }

    /** The payloads sent to the player so far, in order. */
    public static List<class_8710> sent(class_3222 player) {
        return SENT.getOrDefault(player, List.of());
    }

    /** Whether a receiver is registered for the type (read by the client side's stand-in). */
    public static boolean listens(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
