/*
 * Keeps the client's copy of the hero state that the server sends, plus a skin for each role.
 * register installs a receiver that overwrites the static fields from each State payload on the
 * client thread, copies the role onto the local player, and opens the transition screen when a new
 * serial arrives. Disconnecting resets the fields, and HeroPilot.tick runs at the end of every
 * client tick. send and choose return Control payloads only when that channel can be sent on.
 * Where no hero role is set, Wemmbu data from WemmbuPotionClient fills in.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.potion.WemmbuForm;
import dev.sollaro.cursed.potion.WemmbuPotionClient;
import dev.sollaro.cursed.potion.WemmbuTransitionScreen;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_12079;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

/** Client-side mirror of the hero state and the hero skins. */
@Environment(EnvType.CLIENT)
public final class HeroClient {
	/**
	 * Null when the server reports no role, in which case activeRole falls back to the Wemmbu
	 * mode.
	 */
	public static HeroRole role;
	public static int mode;
	/**
	 * Both target and cart use -1 for none, and a disconnect puts them back to -1.
	 */
	public static int target = -1;
	public static int cart = -1;
	/**
	 * The serial of the last transition that was shown, used so a payload repeating the same
	 * serial does not reopen the screen.
	 */
	public static int serial;
	public static int unlocks;
	public static boolean ready;
	public static boolean recovering;
	public static boolean using;
	public static boolean paused;
	public static class_243 targetPosition = class_243.field_1353;
	public static class_243 targetVelocity = class_243.field_1353;
	private static final Map<HeroRole, class_8685> SKINS = new EnumMap<>(HeroRole.class);

	static {
		// The map is filled once at class load. WEMMBU reuses the potion skin, FLAME and SPOKE get
		// field_41122 and the other roles get field_41123.
		for (HeroRole r : HeroRole.values())
			SKINS.put(r, r == HeroRole.WEMMBU ? WemmbuPotionClient.SKIN
					: class_8685.method_74884(new class_12079.class_10726(r.skin()), null, null,
							r == HeroRole.FLAME || r == HeroRole.SPOKE
							? class_7920.field_41122 : class_7920.field_41123));
	}

	public static class_8685 skin(HeroRole r) { return SKINS.get(r); }

	/** Hero role shown for a player, falling back to the Wemmbu form. */
	public static HeroRole visibleRole(class_1657 player) {
		HeroRole hero = HeroRole.byId(((HeroForm) player).uuHeroRole());
		// Returns null when the player has no known hero id and a Wemmbu mode of 0 or less.
		return hero != null ? hero : ((WemmbuForm) player).uuWemmbuMode() > 0 ? HeroRole.WEMMBU : null;
	}

	public static int unlockMask() {
		// The WEMMBU bit is ORed in from the potion client, so the mask holds both kinds of
		// unlocks.
		return unlocks | (WemmbuPotionClient.unlocked ? HeroRole.WEMMBU.bit() : 0);
	}

	public static HeroRole activeRole() {
		return role != null ? role : WemmbuPotionClient.mode > 0 ? HeroRole.WEMMBU : null;
	}

	public static void register() {
		// Every field is assigned inside execute, so reads on the client thread never see a
		// half-applied payload.
		ClientPlayNetworking.registerGlobalReceiver(HeroNetworking.State.TYPE, (payload, c) -> c.client().execute(() -> {
			role = HeroRole.byId(payload.role()); mode = payload.mode();
			target = payload.target(); cart = payload.cart(); ready = payload.ready();
			recovering = payload.recovering(); using = payload.using(); paused = payload.paused();
			unlocks = payload.unlocks(); targetPosition = payload.targetPosition();
			targetVelocity = payload.targetVelocity();
			if (c.client().field_1724 instanceof HeroForm f)
				f.uuHeroRole(ready && role != null ? role.id : 0);
			if (payload.transition() && payload.serial() != serial && role != null) {
				serial = payload.serial();
				HeroPilot.reset();
				WemmbuTransitionScreen.openHero(c.client(), role, mode, serial);
			}
			// Losing the role stops the pilot and closes an open hero transition screen, but a
			// Wemmbu one stays open.
			if (role == null) {
				HeroPilot.reset();
				if (c.client().field_1755 instanceof WemmbuTransitionScreen s && !s.isWemmbu())
					s.method_25419();
			}
		}));
		ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> {
			role = null;
			serial = unlocks = mode = 0;
			cart = target = -1;
			paused = using = recovering = ready = false;
			HeroPilot.reset();
		});
		ClientTickEvents.END_CLIENT_TICK.register(HeroPilot::tick);
	}

	public static void send(int action, int value) {
		// If the server cannot receive Control, the action is dropped without error; with no role,
		// the role id sent is 0.
		if (ClientPlayNetworking.canSend(HeroNetworking.Control.TYPE))
			ClientPlayNetworking.send(new HeroNetworking.Control(action, role == null ? 0 : role.id, value));
	}

	/** Asks the server to choose a role and mode. */
	public static void choose(HeroRole role, int mode) {
		if (ClientPlayNetworking.canSend(HeroNetworking.Control.TYPE))
			ClientPlayNetworking.send(new HeroNetworking.Control(HeroControl.CHOOSE, role.id, mode));
	}

	private HeroClient() {}
}
