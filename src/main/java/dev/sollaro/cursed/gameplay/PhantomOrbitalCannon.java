/*
 * Routes the phantom cannon checks and firing to PhantomArsenal as mode 1, and builds a fresh
 * cannon item stack for drops.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.battle.PhantomArsenal;
import dev.sollaro.cursed.item.UUItems;

import net.minecraft.class_1593;
import net.minecraft.class_1799;

/** Orbital cannon access for phantoms, backed by PhantomArsenal's mode 1. */
public final class PhantomOrbitalCannon {
    public static final String DECIDED_TAG = "uu_cursed.orbital_decided";
    public static final String SPENT_TAG = "uu_cursed.orbital_spent";

    private PhantomOrbitalCannon() {}

    public static class_1799 rod() {
        return new class_1799(UUItems.WEMMBU_ORBITAL_CANNON);
    }

    public static boolean hasUnusedCannon(class_1593 phantom) {
        // The cannon counts as unused only while mode-1 ammo is above zero.
        return PhantomArsenal.ammo(phantom, 1) > 0;
    }

    public static void initialize(class_1593 phantom) {
        PhantomArsenal.initialize(phantom);
    }

    public static boolean fireOnSwoop(class_1593 phantom) {
        // Returns exactly what PhantomArsenal.fire reports for mode 1.
        return PhantomArsenal.fire(phantom, 1);
    }
}
