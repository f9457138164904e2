/*
 * Registers the hero payloads with Fabric: Control travels from client to server, and State
 * travels from server to client. Incoming Control payloads go to HeroControl.request, joins
 * trigger HeroControl.send, and disconnects trigger HeroControl.disconnect. send pushes a State
 * only to clients that can receive it.
 */
package dev.sollaro.cursed.hero;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class HeroNetworking {
    private HeroNetworking() {}

    public static void register() {
        PayloadTypeRegistry.playC2S().register(Control.TYPE, Control.CODEC);
        PayloadTypeRegistry.playS2C().register(State.TYPE, State.CODEC);
        // The receiver posts the request to the server's executor, so HeroControl.request runs on
        // the server thread rather than the network thread that delivered the payload.
        ServerPlayNetworking.registerGlobalReceiver(Control.TYPE, (payload, context) ->
                context.server().execute(() -> HeroControl.request(context.player(), payload)));
        // Each joining player is sent the current state, with false as the second argument.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                HeroControl.send(handler.field_14140, false));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                HeroControl.disconnect(handler.field_14140));
    }

    public static void send(class_3222 player, State state) {
        // Clients that have not registered the State channel are skipped instead of being sent a
        // payload they cannot read.
        if (ServerPlayNetworking.canSend(player, State.TYPE)) {
            ServerPlayNetworking.send(player, state);
        }
    }

    /**
     * The codec writes action, role and value in that order with a single int codec; the
     * constructor reference must take them in the same order.
     */
    public record Control(int action, int role, int value) implements class_8710 {
        public static final class_8710.class_9154<Control> TYPE =
                new class_8710.class_9154<>(class_2960.method_60654("uu_cursed:hero_control"));
        public static final class_9139<class_9129, Control> CODEC = class_9139.method_56436(
                class_9135.field_48550, Control::action,
                class_9135.field_48550, Control::role,
                class_9135.field_48550, Control::value,
                Control::new);

        @Override
        public class_8710.class_9154<Control> method_56479() { return TYPE; }
    }

    /**
     * The codec writes the seven ints and then the two class_243 vectors, in the same order as the
     * record components and the constructor.
     */
    public record State(int role, int mode, int target, int cart, int serial, int flags,
            int unlocks, class_243 targetPosition, class_243 targetVelocity) implements class_8710 {
        public static final class_8710.class_9154<State> TYPE =
                new class_8710.class_9154<>(class_2960.method_60654("uu_cursed:hero_state"));
        public static final class_9139<class_9129, State> CODEC = class_9139.method_67079(
                class_9135.field_48550, State::role,
                class_9135.field_48550, State::mode,
                class_9135.field_48550, State::target,
                class_9135.field_48550, State::cart,
                class_9135.field_48550, State::serial,
                class_9135.field_48550, State::flags,
                class_9135.field_48550, State::unlocks,
                class_243.field_52694, State::targetPosition,
                class_243.field_52694, State::targetVelocity,
                State::new);

        /**
         * flags packs five bits, read by these accessors. Example: flags 9 sets bits 1 and 8, so
         * ready() and using() are true and the other three are false.
         */
        public boolean ready() { return (flags & 1) != 0; }
        public boolean transition() { return (flags & 2) != 0; }
        public boolean recovering() { return (flags & 4) != 0; }
        public boolean using() { return (flags & 8) != 0; }
        public boolean paused() { return (flags & 16) != 0; }

        @Override
        public class_8710.class_9154<State> method_56479() { return TYPE; }
    }
}
