/*
 * Picks the closest class_1657 that passes allowed, lies within RANGE and passes method_6057, then
 * hands it to method_5980. method_6266 keeps that player out to RETAIN_RANGE and counts
 * consecutive calls in unseen where method_6057 fails.
 */
package dev.sollaro.cursed.gameplay;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1593;
import net.minecraft.class_1657;

/**
 * Targets the nearest visible, attackable survival player in range and keeps it until it leaves the
 * retain range or stays out of sight for too long.
 */
public final class PhantomPlayerTargetGoal extends class_1352 {
    public static final double RANGE = 80.0;
    public static final double RETAIN_RANGE = 96.0;
    /**
     * Squared up front so distances from method_5858 can be compared directly: 96.0 * 96.0 =
     * 9216.0.
     */
    private static final double RETAIN_RANGE_SQUARED = RETAIN_RANGE * RETAIN_RANGE;

    private final class_1593 phantom;
    private class_1657 target;
    private int unseen;

    public PhantomPlayerTargetGoal(class_1593 phantom) {
        this.phantom = phantom;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    /**
     * Used both when choosing and on every method_6266 call, so a player who later fails any check
     * is released.
     */
    private boolean allowed(class_1657 player) {
        return player.method_5805() && !player.method_68878() && !player.method_7325()
                && phantom.method_18395(player);
    }

    @Override
    public boolean method_6264() {
        // The box from method_1014(RANGE) only narrows the search, so the predicate re-checks
        // squared distance against 6400.0 to exclude players in the box's corners. min then keeps
        // the smallest squared distance.
        target = phantom.method_73183().method_8390(class_1657.class,
                        phantom.method_5829().method_1014(RANGE),
                        p -> allowed(p) && phantom.method_5858(p) <= RANGE * RANGE
                                && phantom.method_6057(p))
                .stream()
                .min(Comparator.comparingDouble(phantom::method_5858))
                .orElse(null);
        return target != null;
    }

    @Override
    public void method_6269() {
        // Starts the counter at zero so a count left from an earlier target does not cut this one
        // short.
        unseen = 0;
        phantom.method_5980(target);
    }

    @Override
    public boolean method_6266() {
        if (target == null || phantom.method_5968() != target || !allowed(target)
                || phantom.method_5858(target) > RETAIN_RANGE_SQUARED) {
            return false;
        }
        // One call that passes method_6057 resets the count. After 101 consecutive failing calls,
        // unseen is 101 and holding ends.
        unseen = phantom.method_6057(target) ? 0 : unseen + 1;
        return unseen <= 100;
    }

    @Override
    public void method_6270() {
        // The phantom's target is cleared only if it still matches this one.
        if (phantom.method_5968() == target) phantom.method_5980(null);
        target = null;
    }

    @Override
    public boolean method_38846() {
        return true;
    }
}
