/*
 * Target goal that picks the nearest opponent within range that is alive, visible and a valid
 * target, then keeps it under looser rules. The unseen counter gives a target that is out of sight
 * a grace period before the goal lets it go.
 */
package dev.sollaro.cursed.gameplay;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_11187;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1453;
import net.minecraft.class_1473;

/** Targets snow golems and grown happy ghasts within range. */
public final class SaparataTargetGoal extends class_1352 {
	private final class_1308 mob;
	private final double range;
	private class_1309 target;
	private int unseen;

	public SaparataTargetGoal(class_1308 mob, double range) {
		this.mob = mob;
		this.range = range;
		method_6265(EnumSet.of(class_1352.class_4134.field_18408));
	}

	/**
	 * Every class_1473 counts as an opponent, but a class_11187 counts only while method_6109 is
	 * false.
	 */
	public static boolean opponent(class_1309 entity) {
		return entity instanceof class_1473 || entity instanceof class_11187 ghast && !ghast.method_6109();
	}

	@Override public boolean method_6264() {
		// A class_1453 in either of these two states never starts targeting.
		if (mob instanceof class_1453 bird && (bird.method_24345() || bird.method_5765())) return false;
		target = mob.method_73183().method_8390(class_1309.class,
				mob.method_5829().method_1014(range),
				e -> opponent(e) && e.method_5805() && !e.method_5655() && mob.method_18395(e) &&
					mob.method_5858(e) <= range * range && mob.method_6057(e))
			.stream().min(Comparator.comparingDouble(mob::method_5858)).orElse(null);
		return target != null;
	}
	@Override public void method_6269() { unseen = 0; mob.method_5980(target); }
	@Override public boolean method_6266() {
		if (target == null || !target.method_5805() || !opponent(target) || mob.method_5968() != target ||
			mob.method_5858(target) > range * range * 1.44) return false;
		if (mob instanceof class_1453 bird && (bird.method_24345() || bird.method_5765())) return false;
		// Resets on any tick with sight; after 101 checks in a row without sight the goal ends.
		unseen = mob.method_6057(target) ? 0 : unseen + 1;
		return unseen <= 100;
	}
	/**
	 * Clears the mob's target only if it still matches this goal's target.
	 */
	@Override public void method_6270() { if (mob.method_5968() == target) mob.method_5980(null); target = null; }
	@Override public boolean method_38846() { return true; }
}
