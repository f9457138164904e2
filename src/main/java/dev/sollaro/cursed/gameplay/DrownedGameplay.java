/*
 * Turns every drowned loaded on the server into Jaden, with a Riptide III trident in the main hand
 * and a mace in the off hand. register hooks entity loading to call initialize. initialize first
 * restores gravity left off by an interrupted flight, then equips and tags the mace, and finally
 * hands off to refreshEquipment. refreshEquipment is also public: it fixes the trident and its
 * Riptide level and keeps two follow-range modifiers in line with what is held. It only adds what
 * is missing, so repeated calls leave an already equipped drowned unchanged.
 */
package dev.sollaro.cursed.gameplay;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1551;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5134;
import net.minecraft.class_7924;

/**
 * Jaden, the drowned: carries a Riptide III trident and a mace, and gets extra
 * follow range for flight and while holding the mace.
 */
public final class DrownedGameplay {
    public static final String DECIDED_TAG = "uu_cursed.jaden_decided";
    public static final String MACE_DECIDED_TAG = "uu_cursed.jaden_mace_decided";
    public static final String FLIGHT_TAG = "uu_cursed.jaden_flying";
    public static final String ORIGINAL_NO_GRAVITY_TAG = "uu_cursed.jaden_original_no_gravity";
    public static final int TRIDENT_PERCENT = 100;
    public static final int MACE_PERCENT = 100;
    public static final int RIPTIDE_LEVEL = 3;
    /**
     * Fixed modifier ids let later calls find and replace their own modifiers instead of stacking
     * duplicates.
     */
    private static final class_2960 LONG_RANGE = class_2960.method_60655("uu_cursed", "jaden_follow_range");
    private static final class_2960 FLIGHT_RANGE = class_2960.method_60655("uu_cursed", "jaden_flight_follow_range");

    private DrownedGameplay() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Fires each time a drowned loads, including reloads, so initialize has to cope with
            // entities that are already equipped.
            if (entity instanceof class_1551 drowned) {
                initialize(drowned);
            }
        });
    }

    public static boolean isJaden(class_1551 drowned) {
        // Jaden is recognised by the trident in his main hand.
        return drowned.method_6047().method_31574(class_1802.field_8547);
    }

    public static boolean hasMace(class_1551 drowned) {
        // Requires isJaden first, so an off-hand mace on a drowned without a trident does not
        // count.
        return isJaden(drowned)
                && drowned.method_6079().method_31574(class_1802.field_49814);
    }

    public static class_1799 trident(class_3218 level) {
        // Builds a fresh trident and enchants it with Riptide, taken from the level's enchantment
        // registry, at RIPTIDE_LEVEL.
        var stack = new class_1799(class_1802.field_8547);
        stack.method_7978(level.method_30349()
                .method_30530(class_7924.field_41265)
                .method_46747(class_1893.field_9104), RIPTIDE_LEVEL);
        return stack;
    }

    public static void initialize(class_1551 drowned) {
        // Acts only when the entity's level is a class_3218, the type that the registry lookups in
        // refreshEquipment need.
        if (!(drowned.method_73183() instanceof class_3218 level)) {
            return;
        }
        // Undo a flight that was still in progress when the entity was saved.
        if (drowned.method_5752().contains(FLIGHT_TAG)) {
            // No-gravity stays on only if the original-no-gravity tag recorded it before the
            // flight, and both marker tags are then cleared so this restore happens once.
            drowned.method_5875(drowned.method_5752().contains(ORIGINAL_NO_GRAVITY_TAG));
            drowned.method_5738(FLIGHT_TAG);
            drowned.method_5738(ORIGINAL_NO_GRAVITY_TAG);
            drowned.method_38785();
        }
        // Any other off-hand item is overwritten with a mace.
        if (!drowned.method_6079().method_31574(class_1802.field_49814)) {
            drowned.method_5673(class_1304.field_6171, new class_1799(class_1802.field_49814));
        }
        // Both decision tags are set on every call, whatever was equipped before.
        drowned.method_5780(DECIDED_TAG);
        drowned.method_5780(MACE_DECIDED_TAG);
        if (drowned.method_6079().method_31574(class_1802.field_49814)) {
            // The mace is never dropped.
            drowned.method_5946(class_1304.field_6171, 0.0f);
        }
        // Runs after the mace is in place, so hasMace sees it and the long-range modifier gets
        // added.
        refreshEquipment(drowned);
    }

    public static void refreshEquipment(class_1551 drowned) {
        if (!(drowned.method_73183() instanceof class_3218 level)) {
            return;
        }
        // A main hand without a trident gets a new Riptide trident; an existing trident is kept
        // and only enchanted below.
        if (!drowned.method_6047().method_31574(class_1802.field_8547)) {
            drowned.method_5673(class_1304.field_6173, trident(level));
        }
        var riptide = level.method_30349()
                .method_30530(class_7924.field_41265)
                .method_46747(class_1893.field_9104);
        int riptideLevel = class_1890.method_8225(riptide, drowned.method_6047());
        // Riptide is only raised, never lowered: a trident at level 1 goes to 3, while one at 5
        // stays at 5.
        if (riptideLevel < RIPTIDE_LEVEL) {
            drowned.method_6047().method_7978(riptide, RIPTIDE_LEVEL);
        }
        class_1324 follow = drowned.method_5996(class_5134.field_23717);
        if (follow != null) {
            // Always add the flight range; add the long range only while holding the mace.
            if (!follow.method_6196(FLIGHT_RANGE)) {
                follow.method_26835(new class_1322(FLIGHT_RANGE, 13.0,
                        class_1322.class_1323.field_6328));
            }
            boolean maceRange = hasMace(drowned);
            // A long-range modifier with any amount other than 16, for example 10, is removed so
            // that the branch below re-adds it at 16.
            if (follow.method_6196(LONG_RANGE) && follow.method_6199(LONG_RANGE).comp_2449() != 16.0) {
                follow.method_6200(LONG_RANGE);
            }
            // With the mace held, the 16 range is ensured; without it, any long-range modifier is
            // dropped, so the bonus follows the off hand across calls.
            if (maceRange && !follow.method_6196(LONG_RANGE)) {
                follow.method_26835(new class_1322(LONG_RANGE, 16.0,
                        class_1322.class_1323.field_6328));
            } else if (!maceRange && follow.method_6196(LONG_RANGE)) {
                follow.method_6200(LONG_RANGE);
            }
        }
    }
}
