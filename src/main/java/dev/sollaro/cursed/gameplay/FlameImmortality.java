/*
 * Gives every class_1571 and class_1545 a reserve of 10 uses, counted in a single tag whose suffix
 * is the number left, and an item in slot field_6171. afterNativeUse takes one from the count
 * after each use and plays a voice line. It puts the item back while more uses remain, and the
 * first use by a class_1545 also calls Reinforcements.dogs.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.battle.BattleTags;
import dev.sollaro.cursed.battle.Reinforcements;
import dev.sollaro.cursed.sound.MemeVoices;
import dev.sollaro.cursed.sound.UUSounds;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1545;
import net.minecraft.class_1571;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public final class FlameImmortality {
    private static final String PREFIX = "uu_cursed_flame_totems_";

    private FlameImmortality() {
    }

    public static boolean isFlame(class_1297 entity) {
        return entity instanceof class_1571 || entity instanceof class_1545;
    }

    public static int remaining(class_1297 entity) {
        // Returns the first count tag found from 0 to 10, or -1 when the entity has none.
        for (int i = 0; i <= 10; i++) {
            if (entity.method_5752().contains(PREFIX + i)) {
                return i;
            }
        }
        return -1;
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> initialize(entity));
    }

    public static void initialize(class_1297 entity) {
        // BattleTags.once keeps the reserve from being refilled when the entity loads again.
        if (!isFlame(entity) || !BattleTags.once(entity, "flame_reserves_v2")) {
            return;
        }
        setRemaining(entity, 10);
        ((class_1309) entity).method_5673(class_1304.field_6171,
                new class_1799(class_1802.field_8288));
    }

    public static void afterNativeUse(class_1309 entity) {
        if (!isFlame(entity)) {
            return;
        }
        int remaining = remaining(entity);
        // Nothing happens at 0 or at -1, the value for an entity without a count.
        if (remaining <= 0) {
            return;
        }
        setRemaining(entity, remaining - 1);
        MemeVoices.say(entity, UUSounds.FLAME_NOT_MOST_PLAYERS, 106);
        // A count of 10 before this use means it is the first.
        if (entity instanceof class_1545 blaze && remaining == 10) {
            Reinforcements.dogs(blaze);
        }
        // After the use of the last reserve (remaining 1 becomes 0), the item is not put back.
        if (remaining > 1 && entity.method_6079().method_7960()) {
            entity.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8288));
        }
    }

    private static void setRemaining(class_1297 entity, int remaining) {
        // Removes every count tag before adding one, so remaining always finds a single current
        // value.
        for (int i = 0; i <= 10; i++) {
            entity.method_5738(PREFIX + i);
        }
        entity.method_5780(PREFIX + remaining);
    }
}
