/*
 * Registers the mod's two network payloads and the server hooks that use them. Control carries two
 * ints from client to server, and each one is queued onto the server for WemmbuControl.request.
 * State carries the controller snapshot from server to client through send. Join and disconnect
 * events hand the player to WemmbuControl for unlock messages and cleanup.
 */
package dev.sollaro.cursed.potion;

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

public final class WemmbuNetworking {

	private WemmbuNetworking() {
	}

	public static void register() {
		PayloadTypeRegistry.playC2S().register(Control.TYPE, Control.CODEC);
		PayloadTypeRegistry.playS2C().register(State.TYPE, State.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(Control.TYPE,
				(packet, context) -> context.server().execute(
						() -> WemmbuControl.request(context.player(), packet.action(), packet.target())));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> WemmbuControl.disconnect(handler.field_14140));
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> WemmbuControl.sendUnlock(handler.field_14140));
	}

	public static void send(final class_3222 player, final State state) {
		// Clients that did not register the State channel are skipped rather than sent a packet
		// they cannot read.
		if (ServerPlayNetworking.canSend(player, State.TYPE)) {
			ServerPlayNetworking.send(player, state);
		}
	}

	public record Control(int action, int target) implements class_8710 {
		public static final class_8710.class_9154<Control> TYPE = new class_8710.class_9154<>(class_2960
				.method_60654("uu_cursed:wemmbu_control"));
		/**
		 * Encodes action then target, and both sides must read them in this order.
		 */
		public static final class_9139<class_9129, Control> CODEC = class_9139.method_56435(
				class_9135.field_48550, Control::action, class_9135.field_48550, Control::target, Control::new);

		@Override
		public class_8710.class_9154<Control> method_56479() {
			return TYPE;
		}
	}

	public record State(int mode, int target, int serial, boolean transition, boolean ready,
	                    int recoveryFlags, class_243 targetPosition, class_243 targetVelocity,
	                    float targetHeight, boolean confined, int cannonState,
	                    class_243 cannonCenter) implements class_8710 {
		public static final class_8710.class_9154<State> TYPE = new class_8710.class_9154<>(class_2960
				.method_60654("uu_cursed:wemmbu_state"));
		/**
		 * The twelve fields are written in declaration order, so any change here must be matched
		 * on both sides.
		 */
		public static final class_9139<class_9129, State> CODEC = class_9139.method_74965(
				class_9135.field_48550, State::mode,
				class_9135.field_48550, State::target,
				class_9135.field_48550, State::serial,
				class_9135.field_48547, State::transition,
				class_9135.field_48547, State::ready,
				class_9135.field_48550, State::recoveryFlags,
				class_243.field_52694, State::targetPosition,
				class_243.field_52694, State::targetVelocity,
				class_9135.field_48552, State::targetHeight,
				class_9135.field_48547, State::confined,
				class_9135.field_48550, State::cannonState,
				class_243.field_52694, State::cannonCenter,
				State::new);

		/**
		 * recoveryFlags packs bit 1 as healing, bit 2 as retreating and bit 4 as unlocked;
		 * example: a value of 5 means healing and unlocked.
		 */
		public boolean healing() {
			return (this.recoveryFlags & 1) != 0;
		}

		public boolean retreating() {
			return (this.recoveryFlags & 2) != 0;
		}

		public boolean unlocked() {
			return (this.recoveryFlags & 4) != 0;
		}

		@Override
		public class_8710.class_9154<State> method_56479() {
			return TYPE;
		}
	}
}
