/*
 * Picks a partner for an actor that is either a class_1453 or a class_11187: the closest entity of
 * the other type that passes available. It then keeps steering toward that partner. method_6264
 * fills partner, method_6266 rechecks it against available and the SEARCH range, method_6268
 * re-issues the path on a countdown, and method_6270 clears partner.
 */
package dev.sollaro.cursed.gameplay;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_11187;
import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1453;

/** Makes the actor pathfind toward the nearest available parrot or ghast partner. */
public final class CrownApproachGoal extends class_1352 {
	private final class_1308 actor;
	private class_1308 partner;
	private int nextPath;

	public CrownApproachGoal(class_1308 actor) {
		this.actor = actor;
		method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
	}

	private boolean available(class_1308 other) {
		// The casts assume actor and other are one class_1453 and one class_11187, in either
		// order; method_6264 only passes in the opposite type.
		class_1453 bird = actor instanceof class_1453 parrot ? parrot : (class_1453) other;
		class_11187 ghast = actor instanceof class_11187 happy ? happy : (class_11187) other;
		return other.method_5805() && !other.method_5987() && bird.method_5968() == null && ParrotGameplay.isParrot(bird)
			&& !bird.method_24345() && ghast.method_6109()
			&& !CrownEncounter.touching(bird, ghast) && actor.method_6057(other);
	}

	@Override
	public boolean method_6264() {
		if (actor instanceof class_1453 parrot && (!ParrotGameplay.isParrot(parrot) || parrot.method_24345()))
			return false;
		if (actor instanceof class_11187 ghast && !ghast.method_6109()) return false;
		// A class_1453 actor searches for class_11187 partners, and any other actor searches for
		// class_1453 ones, inside its box grown by SEARCH; the one with the least method_5858 to
		// the actor wins.
		if (actor instanceof class_1453) {
			partner = actor.method_73183().method_8390(class_11187.class, actor.method_5829().method_1014(CrownEncounter.SEARCH),
			this::available).stream().min(Comparator.comparingDouble(actor::method_5858)).orElse(null);
		} else {
			partner = actor.method_73183().method_8390(class_1453.class, actor.method_5829().method_1014(CrownEncounter.SEARCH),
			this::available).stream().min(Comparator.comparingDouble(actor::method_5858)).orElse(null);
		}
		return partner != null;
	}

	@Override
	public boolean method_6266() {
		// The squared search distance, matching the search box in method_6264.
		return partner != null && available(partner) && actor.method_5858(partner) < CrownEncounter.SEARCH * CrownEncounter.SEARCH;
	}

	@Override
	public void method_6269() {
		nextPath = 0;
	}

	@Override
	public void method_6268() {
		actor.method_5988().method_6226(partner, 30.0f, 30.0f);
		// method_6269 sets nextPath to 0, so the first call goes 0 to -1 and paths at once; after
		// that it paths again every tenth call.
		if (--nextPath <= 0) {
			nextPath = 10;
			actor.method_5942().method_6335(partner, 1.1);
		}
	}

	@Override
	public void method_6270() {
		actor.method_5942().method_6340();
		partner = null;
	}

	@Override
	public boolean method_38846() {
		return true;
	}
}
