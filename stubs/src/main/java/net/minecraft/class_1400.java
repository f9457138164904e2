// Stand-in for the game's class class_1400 (the game is not served): called members only.
package net.minecraft;

/** Targets the nearest living entity of a class within the follow range. */
public class class_1400<T extends class_1309> extends class_1352 {
    protected final class_1308 mob;
    protected final Class<T> targetClass;
    private final int reciprocalChance;
    private final boolean checkVisibility;
    private final java.util.function.Predicate<class_1309> predicate;
    private int maxTimeWithoutVisibility = 60;
    private class_1309 targetEntity;

    /**
     * checkCanNavigate is ignored here; in the game, when it is set, a candidate must also be
     * reachable by a path.
     */
    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
            boolean checkCanNavigate, java.util.function.Predicate<class_1309> predicate) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.reciprocalChance = reciprocalChance;
        this.checkVisibility = checkVisibility;
        this.predicate = predicate;
        method_6265(java.util.EnumSet.of(class_4134.field_18408));
    }

    protected void method_6330(int ticks) {
        this.maxTimeWithoutVisibility = ticks;
    }

    /** The follow range: the mob's follow-range attribute (0 when it has none). */
    protected double method_6326() {
        return mob.method_45325(class_5134.field_23717);
    }

    /**
     * Grows the box by the distance on every axis, unlike the game, which grows it by only 4
     * blocks vertically.
     */
    protected class_238 method_6321(double distance) {
        return mob.method_5829().method_1014(distance);
    }

    @Override
    public boolean method_6264() {
        if (reciprocalChance > 0 && mob.method_59922().method_43048(reciprocalChance) != 0) {
            return false;
        }
        double range = method_6326();
        targetEntity = null;
        double best = Double.MAX_VALUE;
        for (T candidate : mob.method_73183().method_8390(targetClass, method_6321(range), candidate -> candidate != mob)) {
            if (!candidate.method_5805() || predicate != null && !predicate.test(candidate)
                    || checkVisibility && !mob.method_6057(candidate)) {
                continue;
            }
            double distance = mob.method_5858(candidate);
            if (distance <= range * range && distance < best) {
                best = distance;
                targetEntity = candidate;
            }
        }
        return targetEntity != null;
    }

    /**
     * Lost sight never ends the goal here, so checkVisibility and method_6330's limit go unused
     * once a target is chosen.
     */
    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        double range = method_6326();
        return target != null && target.method_5805() && mob.method_5858(target) <= range * range;
    }

    @Override
    public void method_6269() {
        mob.method_5980(targetEntity);
    }

    @Override
    public void method_6270() {
        mob.method_5980(null);
        targetEntity = null;
    }
}
