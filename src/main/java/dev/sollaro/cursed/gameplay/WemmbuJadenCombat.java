/*
 * Makes a Wemmbu axolotl chase Jaden class_1551 entities in melee. tickAxolotl reuses the target
 * stored in TARGETS while it is still valid, and otherwise searches for a new one. It records the
 * choice and writes it into the axolotl's memory. canAxolotlAttack reads the same map.
 */
package dev.sollaro.cursed.gameplay;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_1551;
import net.minecraft.class_3218;
import net.minecraft.class_4140;
import net.minecraft.class_5762;

public final class WemmbuJadenCombat {
	public enum Mode { MELEE }
	/**
	 * Weak keys let an entry vanish once its owner entity is no longer referenced; the value is
	 * the target's UUID, which is resolved again on each tick.
	 */
	private static final Map<class_1309, UUID> TARGETS = new WeakHashMap<>();
	private WemmbuJadenCombat() { }

	/**
	 * Any stored entry means MELEE; with no entry the result is null.
	 */
	public static Mode mode(class_1309 owner) { return TARGETS.containsKey(owner) ? Mode.MELEE : null; }
	public static void clear(class_1309 owner) { TARGETS.remove(owner); }
	public static Mode choose(class_1309 owner, class_1309 target) { TARGETS.put(owner, target.method_5667()); return Mode.MELEE; }
	public static class_1551 nearest(class_1309 mob, class_3218 level, double range) {
		return level.method_8390(class_1551.class, mob.method_5829().method_1014(range),
			target -> target.method_5805() && DrownedGameplay.isJaden(target) && mob.method_5858(target) <= range * range && mob.method_6057(target))
			.stream().min(Comparator.comparingDouble(mob::method_5858)).orElse(null);
	}

	public static void tickAxolotl(class_5762 axolotl, class_3218 level) {
		if (!AxolotlGameplay.isWemmbu(axolotl)) {
			clearDrownedTarget(axolotl);
			clear(axolotl);
			return;
		}
		if (!axolotl.method_5805() || axolotl.method_33226()) return;
		UUID id = TARGETS.get(axolotl);
		// Keeps the old target only if it is alive, still Jaden, within 16 blocks (256 squared)
		// and visible.
		class_1551 target = id != null && level.method_66347(id) instanceof class_1551 old && old.method_5805() && DrownedGameplay.isJaden(old) && axolotl.method_5858(old) <= 256.0 && axolotl.method_6057(old) ? old : null;
		if (target == null) {
			clear(axolotl);
			// Searches again only on every tenth tick to limit box queries.
			if (axolotl.field_6012 % 10 != 0) return;
			target = nearest(axolotl, level, 16.0);
		}
		if (target != null) {
			choose(axolotl, target);
			axolotl.method_18868().method_18878(class_4140.field_22355, target);
		}
	}

	private static void clearDrownedTarget(class_5762 axolotl) {
		// Removes the memories only when they hold a class_1551, so targets of other kinds are
		// kept.
		if (axolotl.method_18868().method_18904(class_4140.field_22355).orElse(null) instanceof class_1551) {
			axolotl.method_18868().method_18875(class_4140.field_22355);
			axolotl.method_18868().method_18875(class_4140.field_18445);
		}
		if (axolotl.method_18868().method_18904(class_4140.field_30243).orElse(null) instanceof class_1551) {
			axolotl.method_18868().method_18875(class_4140.field_30243);
		}
	}

	public static boolean canAxolotlAttack(class_5762 axolotl, class_1309 target) {
		// Anything that is not a class_1551 may be attacked; a class_1551 only by a Wemmbu axolotl
		// with a stored target.
		return !(target instanceof class_1551) || AxolotlGameplay.isWemmbu(axolotl) && mode(axolotl) == Mode.MELEE;
	}
}
