/*
 * Picks the nearest qualifying entity for mob, caches it in target, and makes it the mob's target
 * through method_5980. method_6264 searches and stores the winner. method_6269 hands that stored
 * value to the mob. method_6266 keeps it only while the checks below hold. method_6270 clears both
 * the mob's target, when it is still this one, and the cache.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.gameplay.FlameImmortality;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1593;

/** Targets the nearest visible opponent: phantoms hunt flame entities, other mobs hunt phantoms. */
public final class FlameOpponentGoal extends class_1352 {
    private final class_1308 mob;
    private class_1309 target;

    public FlameOpponentGoal(class_1308 mob) {
        this.mob = mob;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        // A class_1593 mob accepts candidates for which FlameImmortality.isFlame is true, and any
        // other mob accepts only class_1593 instances. The squared-distance check (80 × 80 = 6400)
        // bounds the search whatever the shape of the query area, and the nearest survivor by
        // squared distance wins.
        target = mob.method_73183().method_8390(class_1309.class,
                mob.method_5829().method_1014(80.0), candidate -> candidate != mob && candidate.method_5805()
                        && (mob instanceof class_1593 ? FlameImmortality.isFlame(candidate) : candidate instanceof class_1593)
                        && mob.method_5858(candidate) <= 80.0 * 80.0
                        && BattleRules.canDamage(mob, candidate)
                        && mob.method_6057(candidate))
                .stream()
                .min(Comparator.comparingDouble(mob::method_5858))
                .orElse(null);
        return target != null;
    }

    @Override
    public boolean method_6266() {
        // The 96-block keep range (9216 squared) is wider than the 80-block search, so a target
        // drifting just past acquisition range is kept. The method_5968() == target check drops
        // the goal if something else reassigned the mob's target.
        return target != null && target.method_5805() && mob.method_5968() == target
                && mob.method_5858(target) < 96.0 * 96.0 && BattleRules.canDamage(mob, target);
    }

    @Override
    public void method_6269() {
        mob.method_5980(target);
    }

    @Override
    public void method_6270() {
        // The mob's target is cleared only when it is still the one this goal set, so a target
        // chosen elsewhere is left alone.
        if (mob.method_5968() == target) mob.method_5980(null);
        target = null;
    }
}
