/*
 * Keeps the phantom aimed at a drowned chosen by WemmbuJadenCombat.nearest within 80.0.
 * method_6264 stores that choice in target, method_6269 passes it to method_5980 and
 * WemmbuJadenCombat.choose, and method_6270 undoes both.
 */
package dev.sollaro.cursed.gameplay;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_3218;

/**
 * Targets the nearest drowned picked by WemmbuJadenCombat and keeps it while it stays valid
 * and within range.
 */
public final class PhantomJadenTargetGoal extends class_1352 {
    private final class_1593 phantom;
    private class_1551 target;

    public PhantomJadenTargetGoal(class_1593 phantom) {
        this.phantom = phantom;
        method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        // A target is only looked up when the level is a class_3218, so any other level gives
        // none.
        if (!(phantom.method_73183() instanceof class_3218 level)) return false;
        target = WemmbuJadenCombat.nearest(phantom, level, 80.0);
        return target != null;
    }

    @Override
    public boolean method_6266() {
        // The 96.0 hold range is wider than the 80.0 search range, so a chosen drowned can drift
        // slightly past the search range before it is dropped. The target is also released once
        // the phantom's method_5968 points elsewhere.
        return target != null && target.method_5805() && DrownedGameplay.isJaden(target)
                && phantom.method_5968() == target && phantom.method_5858(target) <= 96.0 * 96.0;
    }

    @Override
    public void method_6269() {
        phantom.method_5980(target);
        WemmbuJadenCombat.choose(phantom, target);
    }

    @Override
    public void method_6270() {
        // The phantom's target is cleared only while it still matches this one, so a target set by
        // other code is kept.
        if (phantom.method_5968() == target) phantom.method_5980(null);
        target = null;
        WemmbuJadenCombat.clear(phantom);
    }
}
