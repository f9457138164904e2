/*
 * Makes a phantom lock onto the nearest live class_1528 that it can see and that lies within 80
 * blocks. method_6264 searches for that entity and stores it in target, method_6269 hands it to
 * the phantom, and method_6266 keeps the goal running under looser distance rules. method_6270
 * releases the phantom's target only if it is still the stored one.
 */
package dev.sollaro.cursed.gameplay;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1528;
import net.minecraft.class_1593;
import net.minecraft.class_3218;

public final class PhantomSpokeTargetGoal extends class_1352 {
	private static final double RANGE = 80.0;
	private static final double RANGE_SQ = RANGE * RANGE;
	/**
	 * Equals 96 squared, which is wider than RANGE_SQ, so a target that drifts a little past 80
	 * blocks is still kept.
	 */
	private static final double KEEP_RANGE_SQ = 96.0 * 96.0;
	private final class_1593 phantom;
	private class_1528 target;
	public PhantomSpokeTargetGoal(class_1593 phantom) { this.phantom = phantom; method_6265(EnumSet.of(class_1352.class_4134.field_18408)); }
	@Override public boolean method_6264() {
		if (!(phantom.method_73183() instanceof class_3218 level)) return false;
		// The box search covers a cube, so its corners reach past 80 blocks; the squared-distance
		// filter trims the result to a sphere.
		target = level.method_8390(class_1528.class, phantom.method_5829().method_1014(RANGE), wither -> wither.method_5805() && phantom.method_5858(wither) <= RANGE_SQ && phantom.method_6057(wither)).stream().min(Comparator.comparingDouble(phantom::method_5858)).orElse(null);
		return target != null;
	}
	/**
	 * Ends the goal as soon as anything else changes the phantom's target.
	 */
	@Override public boolean method_6266() { return target != null && target.method_5805() && phantom.method_5968() == target && phantom.method_5858(target) <= KEEP_RANGE_SQ; }
	@Override public void method_6269() { phantom.method_5980(target); }
	/**
	 * Leaves the phantom's target alone if another goal has already replaced it.
	 */
	@Override public void method_6270() { if (phantom.method_5968() == target) phantom.method_5980(null); target = null; }
}
