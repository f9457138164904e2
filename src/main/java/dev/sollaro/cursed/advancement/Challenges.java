/*
 * Detects challenge conditions and grants the matching "uu_cursed:" advancements. The triggers are
 * damage, death and per-tick events, plus entry points that battle and hero code call directly.
 * register must run once to hook the Fabric events, and progress lives in each player's
 * ChallengeState. Several entry points only store evidence that later checks consume: totem stores
 * a time, payload and prepareDrill write entity tags, armyCount is paired with a refill role that
 * death stores, and nullRetired adds a watch. Short-lived keyed sets are expired by tick.
 */
package dev.sollaro.cursed.advancement;

import dev.sollaro.cursed.battle.BattleLedger;
import dev.sollaro.cursed.battle.BattleRules;
import dev.sollaro.cursed.battle.BattleTags;
import dev.sollaro.cursed.battle.CharacterNotices;
import dev.sollaro.cursed.battle.DrillCharge;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.hero.HeroArmies;
import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroForm;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.potion.WemmbuControl;
import dev.sollaro.cursed.potion.WemmbuEquipment;
import dev.sollaro.cursed.potion.WemmbuForm;
import dev.sollaro.cursed.potion.WemmbuPotions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_1593;
import net.minecraft.class_1621;
import net.minecraft.class_1701;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_8103;
import net.minecraft.class_8779;

public final class Challenges {
	/**
	 * Tags take the form "uu_challenge.<key>=<value>", one per key.
	 */
	private static final String PREFIX = "uu_challenge.";

	/**
	 * Every player must implement ChallengeHolder, or the cast throws.
	 */
	public static ChallengeState state(class_3222 player) { return ((ChallengeHolder) player).uuChallenges(); }

	public static void award(class_3222 player, String id) {
		if (!player.method_5805() || player.method_7325()) return;
		class_8779 advancement = player.method_51469().method_8503().method_3851().method_12896(class_2960.method_60654("uu_cursed:" + id));
		// Unknown ids and already-complete advancements are skipped. The grant uses the criterion
		// "complete", so each advancement must define it.
		if (advancement != null && !player.method_14236().method_12882(advancement).method_740()) player.method_14236().method_12878(advancement, "complete");
	}

	public static boolean done(class_3222 player, String id) {
		class_8779 advancement = player.method_51469().method_8503().method_3851().method_12896(class_2960.method_60654("uu_cursed:" + id));
		return advancement != null && player.method_14236().method_12882(advancement).method_740();
	}

	public static void register() {
		// Only damage that was not blocked and dealt a positive amount reaches the hit checks.
		ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, taken, blocked) -> { if (!blocked && taken > 0) hit(entity, source); });
		ServerLivingEntityEvents.AFTER_DEATH.register(Challenges::death);
		// Players are ticked only while the server's method_54833().method_54751() check holds.
		ServerTickEvents.END_SERVER_TICK.register(server -> { if (server.method_54833().method_54751()) for (class_3222 player : server.method_3760().method_14571()) tick(player); });
	}

	public static String tag(class_1297 entity, String key) {
		String prefix = PREFIX + key + "=";
		// Returns "" when no tag matches, so an empty value and a missing tag look the same.
		for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) return tag.substring(prefix.length());
		return "";
	}

	public static void tag(class_1297 entity, String key, String value) {
		String prefix = PREFIX + key + "=";
		// Iterating over a copy allows removal, leaving exactly one tag for the key.
		for (String old : new ArrayList<>(entity.method_5752())) if (old.startsWith(prefix)) entity.method_5738(old);
		entity.method_5780(prefix + value);
	}

	public static class_3222 owner(class_3218 level, class_1297 entity) {
		if (entity instanceof class_3222 player) return player;
		// Pets or summons count for the player their BattleRules principal resolves to. Any other
		// source yields null.
		if (entity instanceof class_1309 living && BattleRules.principal(living) instanceof class_3222 principalPlayer) return principalPlayer;
		return null;
	}

	private static boolean enemy(class_3222 player, class_1309 entity) {
		// Excludes the player itself, entities passing method_5722 with the player, and friendly
		// soldiers. Of the rest, every class_1569 and FactionSoldier counts, but a class_1308
		// counts only while its method_5968 is this player.
		return entity != player && !entity.method_5722(player) && (!(entity instanceof FactionSoldier soldier) || !soldier.friendly(player)) && (entity instanceof class_1569 || entity instanceof FactionSoldier || entity instanceof class_1308 mob && mob.method_5968() == player);
	}

	private static void hit(class_1309 target, net.minecraft.class_1282 source) {
		// The player must be both source entities, so projectile or indirect damage never counts.
		if (!(target.method_73183() instanceof class_3218 level) || !(source.method_5529() instanceof class_3222 player) || source.method_5526() != player) return;
		if (player.method_6047().method_31574(class_1802.field_49814) && player.field_6017 > 1.5F && !player.method_6128()) {
			ChallengeState state = state(player);
			long now = level.method_75260();
			// Gliding must have been seen within 80 ticks: with glideAt 1000, a hit at 1080 counts
			// and one at 1081 does not.
			if (WemmbuPotions.mode(player) > 0 && now - state.glideAt <= 80 && WemmbuEquipment.armor(player.method_6118(class_1304.field_6174))) award(player, "mace_attack");
			// The riptide window is 160 ticks, and the target must be an enemy, neither
			// method_24828 nor method_5799, with no collision 0.3 below its box.
			if (HeroPotions.role(player) == HeroRole.JADEN && enemy(player, target) && now - state.riptideAt <= 160 && !target.method_24828() && !target.method_5799() && level.method_8587(target, target.method_5829().method_989(0, -0.3, 0))) award(player, "wet_work");
		}
	}

	/**
	 * Wemmbu automation takes precedence; otherwise the id of a tiered role under HeroControl
	 * automation, and 0 for neither.
	 */
	public static int automaticRole(class_3222 player) {
		if (WemmbuControl.automating(player)) return HeroRole.WEMMBU.id;
		HeroRole role = HeroPotions.role(player);
		return role != null && role.tiered && HeroControl.automating(player) ? role.id : 0;
	}

	private static void death(class_1309 victim, net.minecraft.class_1282 source) {
		if (!(victim.method_73183() instanceof class_3218 level)) return;
		// The killing blow also runs the hit checks.
		hit(victim, source);
		if (victim instanceof class_3222 dead) {
			ChallengeState state = state(dead);
			// A player's death clears progress that must be earned within one life.
			state.text("totem_enemy", ""); state.number("ii_kill", 0); state.text("ocean_dive", ""); state.text("beta_entered", ""); state.sets.remove("grass_run");
			return;
		}
		// A hero guard killed by someone other than its owner, leaving under 10 guards, stores the
		// owner's role id (0 without a role). armyCount later compares it.
		if (victim instanceof FactionSoldier guard && guard.owner() instanceof class_3222 guardOwner && guard.method_5752().contains("uu_hero_guard") && source.method_5529() instanceof class_1309 attacker && attacker != guardOwner && HeroArmies.guards(guardOwner).size() < 10) state(guardOwner).number("refill_role", HeroPotions.role(guardOwner) == null ? 0 : HeroPotions.role(guardOwner).id);
		class_3222 player = owner(level, source.method_5529());
		// A kill by a tagged minecart credits the UUID in its tag. Malformed UUIDs are ignored,
		// and a later valid tag overwrites an earlier one.
		if (player == null && source.method_5526() instanceof class_1701 cart) for (String cartTag : cart.method_5752()) if (cartTag.startsWith("uu_hero_cart=")) try {
			player = level.method_8503().method_3760().method_14602(UUID.fromString(cartTag.substring("uu_hero_cart=".length())));
		} catch (IllegalArgumentException ignored) {}
		if (player == null || !player.method_5805()) return;
		ChallengeState state = state(player);
		long now = level.method_75260();
		// This check runs before the enemy test, so any kill of the stored totem enemy within 6000
		// ticks counts.
		if (victim.method_5667().toString().equals(state.text("totem_enemy")) && now - state.number("totem_at") <= 6000) award(player, "most_players_would_die_here");
		if (!enemy(player, victim)) return;
		int automatic = automaticRole(player);
		// tick consumes this flag once the player is back to no role or form.
		if (automatic > 0) { state.number("ii_kill", 1); state.number("ii_role", automatic); }
		if (automatic == HeroRole.WEMMBU.id && victim instanceof class_1593) award(player, "we_have_wemmbu_at_home");
		class_1297 direct = source.method_5526();
		// DrillCharge is excluded here because it passes the class_1701 test but is handled with
		// the explosives below.
		boolean cartKill = direct instanceof class_1701 && !(direct instanceof DrillCharge);
		if (cartKill) {
			String key = "cart/" + direct.method_5667();
			state.add(key, victim.method_5667().toString());
			// Every kill pushes the cart's expiry 200 ticks ahead. Three distinct victims before
			// tick's sweep removes the set award. The sweep runs only every 200 ticks, so expiry
			// is coarse.
			state.number(key, now + 200);
			if (state.count(key) >= 3) award(player, "for_my_brother");
		}
		if (automatic == HeroRole.FLAME.id) {
			if (cartKill) state.number("flame_cart", now);
			// Only a melee kill by the player holding field_22022, from a source outside tag
			// field_42249, counts as the sword half.
			if (source.method_5529() == player && player.method_6047().method_31574(class_1802.field_22022) && !source.method_48789(class_8103.field_42249)) state.number("flame_sword", now);
			// Both halves need nonzero times at most 600 ticks apart; tick clears them when
			// automation leaves FLAME.
			if (state.number("flame_cart") > 0 && state.number("flame_sword") > 0 && Math.abs(state.number("flame_cart") - state.number("flame_sword")) <= 600) award(player, "let_him_cook");
		}
		if (direct instanceof class_1541 || direct instanceof DrillCharge) {
			String salvo = tag(direct, "salvo"), kind = tag(direct, "payload");
			if (kind.equals("orbital") && !salvo.isEmpty()) {
				String key = "salvo/" + salvo;
				state.add(key, victim.method_5667().toString());
				state.number(key, now + 400);
				// Five distinct victims of one orbital salvo before its 400-tick expiry award.
				if (state.count(key) >= 5) award(player, "three_rings_zero_chill");
			}
			// The victim must have been marked hidden for this same salvo by prepareDrill, and
			// killed before hidden_until.
			if (kind.equals("drill") && salvo.equals(tag(victim, "hidden_salvo")) && now <= BattleTags.get(victim, "hidden_until", 0L)) award(player, "nowhere_to_hide");
		}
		if (victim instanceof FactionSoldier) {
			String wave = tag(victim, "wave"), kind = tag(victim, "wave_kind");
			// Law waves count every kill; mafia waves count only soldiers whose wave_target is
			// this player. The thresholds are 30 and 20 distinct soldiers, and wave sets are never
			// swept, only evicted by add's key cap.
			if (!wave.isEmpty() && (kind.equals("law") || kind.equals("mafia") && player.method_5667().toString().equals(tag(victim, "wave_target")))) {
				String key = "wave/" + wave;
				state.add(key, victim.method_5667().toString());
				if (state.count(key) >= (kind.equals("law") ? 30 : 20)) award(player, kind.equals("law") ? "above_the_law" : "an_offer_you_cant_refuse");
			}
		}
	}

	private static void tick(class_3222 player) {
		if (!player.method_5805() || player.method_7325()) return;
		ChallengeState state = state(player);
		long now = player.method_51469().method_75260();
		// roots is not saved, so this reruns after each load; award skips roots already complete.
		if (!state.roots) { for (String root : List.of("characters_root", "combat_root", "farlands_root")) award(player, root); state.roots = true; }
		// These timestamps feed the windows checked in hit.
		if (player.method_6128() && WemmbuPotions.mode(player) > 0) state.glideAt = now;
		if (player.method_6123() && HeroPotions.role(player) == HeroRole.JADEN) state.riptideAt = now;
		int automatic = automaticRole(player);
		if (state.number("last_auto") != automatic) {
			// Leaving FLAME automation discards both cook timestamps, so a cart kill and a sword
			// kill must fall in one session.
			if (state.number("last_auto") == HeroRole.FLAME.id) { state.number("flame_cart", 0); state.number("flame_sword", 0); }
			state.number("last_auto", automatic);
		}
		// Fires once, after an automated kill, when the player holds no role, mode or form;
		// resetting ii_kill prevents repeats.
		if (state.number("ii_kill") == 1 && automaticRole(player) == 0 && HeroPotions.role(player) == null && WemmbuPotions.mode(player) == 0 && ((HeroForm) player).uuHeroRole() == 0 && ((WemmbuForm) player).uuWemmbuMode() == 0) { award(player, "i_want_my_body_back"); state.number("ii_kill", 0); }
		ChallengeExploration.tick(player, state);
		// Every 5th value of field_6012, stale watches are dropped: older than 200 ticks or in
		// another dimension. From 25 ticks on, a watch awards when method_1025 to its position is
		// at most 6400 and no soldier owned by the watched UUID remains within 128 of it.
		if (player.field_6012 % 5 == 0) for (Iterator<Map.Entry<UUID, ChallengeState.NullWatch>> it = state.nullWatches.entrySet().iterator(); it.hasNext();) {
			Map.Entry<UUID, ChallengeState.NullWatch> watch = it.next();
			ChallengeState.NullWatch seen = watch.getValue();
			if (now > seen.at() + 200 || !player.method_51469().method_27983().method_29177().toString().equals(seen.dimension())) { it.remove(); continue; }
			if (now >= seen.at() + 25 && player.method_73189().method_1025(seen.position()) <= 6400 && player.method_51469().method_8390(FactionSoldier.class, new class_238(seen.position(), seen.position()).method_1014(128), soldier -> watch.getKey().equals(soldier.ownerId())).isEmpty()) { award(player, "null_and_void"); it.remove(); }
		}
		// Every 200th value of field_6012, cart and salvo sets past their stored expiry are
		// removed with that number.
		if (player.field_6012 % 200 == 0) for (Iterator<String> it = state.sets.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			if ((key.startsWith("cart/") || key.startsWith("salvo/")) && state.number(key) < now) { it.remove(); state.numbers.remove(key); }
		}
	}

	public static void totem(class_3222 player, net.minecraft.class_1282 source) {
		if (!(source.method_5529() instanceof class_1309 attacker)) return;
		class_1309 principal = BattleRules.principal(attacker);
		if (CharacterNotices.name(principal) != null) {
			// Only attackers whose principal has a CharacterNotices name are remembered; death
			// checks this within 6000 ticks.
			state(player).text("totem_enemy", principal.method_5667().toString());
			state(player).number("totem_at", player.method_51469().method_75260());
		}
	}

	public static void met(class_3222 player, class_1309 mob) {
		String name = CharacterNotices.name(mob);
		// A repeated name makes add return false, so only a fifth distinct name awards.
		if (name != null && state(player).add("meetings", name) && state(player).count("meetings") >= 5) award(player, "well_well_well");
	}

	public static void apple(class_3222 player, int removed) { if (removed >= 3) award(player, "an_apple_a_day"); }

	public static void cargo(class_1542 drop) {
		if (!(drop.method_73183() instanceof class_3218 level)) return;
		class_1297 owner = drop.method_24921();
		if (owner instanceof class_3222 player) {
			award(player, "eggchan_airlines");
		}
	}

	public static void spyglass(class_1308 mob, class_1542 item) {
		if (!(mob.method_73183() instanceof class_3218 level)) return;
		// Players within squared distance 1024 who threw the item or pass method_6057 to the mob
		// qualify. A class_1621 records "slime" and any other mob "wolf", so both kinds are
		// needed.
		for (class_3222 player : level.method_18456()) if (player.method_5858(mob) < 1024 && (item.method_24921() == player || player.method_6057(mob))) {
			state(player).add("spyglasses", mob instanceof class_1621 ? "slime" : "wolf");
			if (state(player).count("spyglasses") >= 2) award(player, "the_directors_cut");
		}
	}

	public static void witnessed(class_1309 actor, String id, double radius) {
		if (!(actor.method_73183() instanceof class_3218 level)) return;
		// radius is squared to match the squared distance, so a radius of 8 compares against 64.
		for (class_3222 player : level.method_18456()) if (player.method_5858(actor) <= radius * radius && player.method_6057(actor)) award(player, id);
	}

	public static void duelPop(class_1309 victim, class_1309 attacker, int pops) {
		if (!(victim.method_73183() instanceof class_3218 level)) return;
		for (class_3222 player : level.method_18456()) if (player.method_5858(victim) <= 4096 && (player.method_6057(victim) || player.method_6057(attacker))) {
			// One set per pair and per victim collects distinct pop counts. Pops 1, 2 and 3 leave
			// three entries when pops reaches 3, which awards.
			String key = "duel/" + BattleLedger.pair(victim.method_5667(), attacker.method_5667()) + "/" + victim.method_5667();
			state(player).add(key, Integer.toString(pops));
			if (pops >= 3 && state(player).count(key) >= 3) award(player, "three_totems_later");
		}
	}

	public static void armyCount(class_3222 player, int count) {
		HeroRole role = HeroPotions.role(player);
		// Requires exactly 20 and the stored refill role equal to the current role; clearing it
		// makes the award one-shot per refill.
		if (role != null && count == 20 && state(player).number("refill_role") == role.id) { award(player, "the_boys_are_back"); state(player).number("refill_role", 0); }
	}

	public static void nullRetired(class_1528 boss) {
		if (!(boss.method_73183() instanceof class_3218 level)) return;
		for (class_3222 player : level.method_18456()) if (player.method_5858(boss) < 6400 && player.method_6057(boss)) {
			Map<UUID, ChallengeState.NullWatch> watches = state(player).nullWatches;
			// At most 8 watches per player; the same boss UUID replaces its earlier watch.
			if (watches.size() < 8) watches.put(boss.method_5667(), new ChallengeState.NullWatch(level.method_75260(), boss.method_73189(), level.method_27983().method_29177().toString()));
		}
	}

	/**
	 * death reads both tags back from the explosive.
	 */
	public static void payload(class_1297 tnt, UUID salvo, String kind) { tag(tnt, "salvo", salvo.toString()); tag(tnt, "payload", kind); }

	public static void prepareDrill(class_3218 level, class_1309 owner, UUID salvo, net.minecraft.class_243 at) {
		// Non-player owners and strike points within 20 of method_31607 are skipped.
		if (!(owner instanceof class_3222 player) || at.field_1351 - 20 <= level.method_31607()) return;
		// The search column is 20 wide on each horizontal axis and runs from method_31607 up to 20
		// below the strike point.
		class_238 area = new class_238(at.field_1352 - 10, level.method_31607(), at.field_1350 - 10, at.field_1352 + 10, at.field_1351 - 20, at.field_1350 + 10);
		// Enemies below the strike point that the player cannot see directly are marked as hidden for this salvo
		for (class_1309 e : level.method_8390(class_1309.class, area, candidate -> enemy(player, candidate)).stream().limit(64).toList())
			if (level.method_17742(new class_3959(player.method_33571(), e.method_5829().method_1005(), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player)).method_17783() == class_239.class_240.field_1332) { tag(e, "hidden_salvo", salvo.toString()); BattleTags.set(e, "hidden_until", level.method_75260() + 240); }
	}

	private Challenges() {}
}
