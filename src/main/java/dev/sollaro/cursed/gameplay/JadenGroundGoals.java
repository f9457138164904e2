/*
 * Builds goal objects for a drowned-type mob (class_1551), where every method_6264 and method_6266
 * override first requires DrownedGameplay.isJaden, so these goals stay inert for any other such
 * mob. Three are class_1400 instances that differ in target class (class_1528, class_1593,
 * class_1657), and one is a class_1396. The class_1593 variant also calls WemmbuJadenCombat.choose
 * when it starts and WemmbuJadenCombat.clear when it stops, so state kept there follows that
 * goal's lifecycle.
 */
package dev.sollaro.cursed.gameplay;

import net.minecraft.class_1396;
import net.minecraft.class_1400;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1657;
import net.minecraft.class_238;

public final class JadenGroundGoals {
    private JadenGroundGoals() {}

    public static class_1400<class_1528> spoke(class_1551 drowned) {
        return new class_1400<>(drowned, class_1528.class, 0, true, false, null) {
            {
                // Set in the instance initializer so it applies before the goal is first used;
                // each class_1400 variant here sets the same 100.
                method_6330(100);
            }

            @Override
            protected class_238 method_6321(double distance) {
                // The search box is the mob's own box from method_5829 grown by distance via
                // method_1014, replacing the superclass box.
                return drowned.method_5829().method_1014(distance);
            }

            @Override
            public boolean method_6264() { return DrownedGameplay.isJaden(drowned) && super.method_6264(); }

            @Override
            public boolean method_6266() { return DrownedGameplay.isJaden(drowned) && super.method_6266(); }
        };
    }

    public static class_1396 melee(class_1551 drowned) {
        // Same isJaden gating as the other goals, with 1 and false passed to the class_1396
        // constructor.
        return new class_1396(drowned, 1, false) {
            @Override
            public boolean method_6264() { return DrownedGameplay.isJaden(drowned) && super.method_6264(); }

            @Override
            public boolean method_6266() { return DrownedGameplay.isJaden(drowned) && super.method_6266(); }
        };
    }

    public static class_1400<class_1593> phantom(class_1551 drowned) {
        return new class_1400<>(drowned, class_1593.class, 0, true, false, null) {
            {
                method_6330(100);
            }

            @Override
            protected double method_6326() { return 112; }

            @Override
            protected class_238 method_6321(double distance) {
                return drowned.method_5829().method_1014(distance);
            }

            @Override
            public boolean method_6264() { return DrownedGameplay.isJaden(drowned) && super.method_6264(); }

            @Override
            public boolean method_6266() { return DrownedGameplay.isJaden(drowned) && super.method_6266(); }

            @Override
            public void method_6269() {
                // The superclass start runs first, so the target check below sees the state after
                // it; a null or non-class_1593 target skips choose.
                super.method_6269();
                // Pick the loadout once per newly acquired target.
                if (drowned.method_5968() instanceof class_1593 flyer) WemmbuJadenCombat.choose(drowned, flyer);
            }

            @Override
            public void method_6270() {
                super.method_6270();
                // clear runs on every stop, even when no choose happened for this target.
                WemmbuJadenCombat.clear(drowned);
            }
        };
    }

    public static class_1400<class_1657> target(class_1551 drowned) {
        return new class_1400<>(drowned, class_1657.class, 0, true, false, null) {
            { method_6330(100); }

            @Override
            public boolean method_6264() { return DrownedGameplay.isJaden(drowned) && super.method_6264(); }

            @Override
            public boolean method_6266() { return DrownedGameplay.isJaden(drowned) && super.method_6266(); }
        };
    }
}
