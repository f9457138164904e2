/*
 * Carries one flag to clients saying whether Far Lands generation is active. register must run
 * before players join, since the join handler sends the payload at once.
 */
package dev.sollaro.cursed.farlands;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FarlandsStatusPayload(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<FarlandsStatusPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("uu_cursed", "farlands_status"));
    /**
     * Encodes the single boolean through class_9135.field_48547, using the accessor to write and
     * the canonical constructor to read.
     */
    public static final class_9139<class_9129, FarlandsStatusPayload> CODEC = class_9139.method_56434(class_9135.field_48547, FarlandsStatusPayload::enabled, FarlandsStatusPayload::new);

    @Override
    public class_8710.class_9154<FarlandsStatusPayload> method_56479() {
        return TYPE;
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Clients that have not registered this channel receive nothing; the flag reflects the
            // level from server.method_30002() at join time only.
            if (ServerPlayNetworking.canSend(handler.field_14140, TYPE)) ServerPlayNetworking.send(handler.field_14140, new FarlandsStatusPayload(FarlandsWorlds.enabled(server.method_30002())));
        });
    }
}
