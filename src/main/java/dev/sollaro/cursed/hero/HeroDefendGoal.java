/*
 * Makes a mob attack whatever HeroAlliances.threat reports for it. method_6264 caches that threat,
 * and method_6266 keeps the goal running only while the threat is unchanged. On each tick it
 * reassigns the target when BattleRules allows damage. The goal clears the mob's target at the end
 * only if it still holds this goal's target.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.battle.BattleRules;

import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1510;
import net.minecraft.class_1525;
import net.minecraft.class_1527;

/** Targets the threat that HeroAlliances reports for the mob. */
public final class HeroDefendGoal extends class_1352 {
	private final class_1308 mob;
	private class_1309 target;

	public HeroDefendGoal(class_1308 mob) {
		this.mob = mob;
		method_6265(EnumSet.of(class_1352.class_4134.field_18408));
	}

	@Override public boolean method_6264() {
		target = HeroAlliances.threat(mob);
		return target != null;
	}

	@Override public boolean method_6266() {
		// Stops as soon as the threat changes or goes away.
		return target != null && HeroAlliances.threat(mob) == target;
	}

	@Override public void method_6269() { HeroAlliances.assignTarget(mob, target); }

	@Override public void method_6268() {
		if (target == null || !BattleRules.canDamage(mob, target)) return;
		HeroAlliances.assignTarget(mob, target);
		// A class_1510 mob is switched to the field_7076 phase and handed the target, but only
		// when that phase isn't already active, so it is not restarted every tick.
		if (mob instanceof class_1510 dragon) {
			class_1525 phase = dragon.method_6831().method_6865(class_1527.field_7076);
			if (dragon.method_6831().method_6864() != phase) {
				dragon.method_6831().method_6863(class_1527.field_7076);
				phase.method_6862(target);
			}
		}
	}

	@Override public void method_6270() {
		// The check leaves alone any target that another goal has set in the meantime.
		if (mob.method_5968() == target) HeroAlliances.assignTarget(mob, null);
		target = null;
	}

	@Override public boolean method_38846() { return true; }
}
