/*
 * On each entity load, a class_1528 without the INITIALIZED tag receives that tag. Unless it
 * already carries SPENT, it also gets a class_1802.field_8288 stack with class_9334.field_49641
 * set, placed in the class_1304.field_6171 slot. afterNativeUse acts only on initialized, unspent
 * withers: it tags them SPENT, sets method_6033 to half of method_6063, then calls NullArmy.retire
 * and Challenges.nullRetired.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.NullArmy;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1528;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_9334;

public final class SpokeWitherTotem {
    public static final String INITIALIZED = "uu_cursed_spoke_totem_initialized";
    public static final String SPENT = "uu_cursed_spoke_totem_spent";

    private SpokeWitherTotem() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (!(entity instanceof class_1528 wither)) return;
            if (wither.method_5752().contains(INITIALIZED)) return;
            // The tag is added before the SPENT check, so a wither loaded again later never
            // receives a second stack.
            wither.method_5780(INITIALIZED);
            if (wither.method_5752().contains(SPENT)) return;
            class_1799 totem = new class_1799(class_1802.field_8288);
            totem.method_57379(class_9334.field_49641, true);
            wither.method_5673(class_1304.field_6171, totem);
        });
    }

    public static void afterNativeUse(class_1528 wither) {
        // Withers loaded without going through register's handler lack INITIALIZED and are
        // ignored, and SPENT makes every later call a no-op.
        if (!wither.method_5752().contains(INITIALIZED) || wither.method_5752().contains(SPENT)) return;
        wither.method_5780(SPENT);
        wither.method_6033(wither.method_6063() * 0.5f);
        NullArmy.retire(wither);
        Challenges.nullRetired(wither);
    }
}
