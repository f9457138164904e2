/*
 * Equips each class_1639 that loads on the server with a netherite sword and four netherite armor
 * pieces. The sword step and the armor step each add their own tag once done. Later loads skip any
 * step whose tag is already present, so the two steps can also happen on separate loads.
 */
package dev.sollaro.cursed.gameplay;

import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1639;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * Gives these skeletons a netherite sword and full netherite armor once, each
 * guarded by its own entity tag.
 */
public final class GodOfWarEquipment {
    private static final String INITIALIZED = "uu_cursed_godofwar_sword";
    private static final String ARMORED = "uu_cursed_godofwar_netherite_armor";

    private GodOfWarEquipment() {
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!(entity instanceof class_1639 skeleton)) {
                return;
            }
            if (!skeleton.method_5752().contains(INITIALIZED)) {
                class_1799 old = skeleton.method_6047();
                // An empty main hand gets a plain sword; a held item is instead passed through
                // method_56701 to a single sword stack built from it.
                skeleton.method_5673(class_1304.field_6173, old.method_7960()
                        ? new class_1799(class_1802.field_22022)
                        : old.method_56701(class_1802.field_22022, 1));
                skeleton.method_5780(INITIALIZED);
            }
            if (!skeleton.method_5752().contains(ARMORED)) {
                // Each of the four slots is overwritten whether or not armor is already worn; the
                // Map.of iteration order does not matter because every key is a distinct slot.
                for (var entry : Map.of(
                        class_1304.field_6169, class_1802.field_22027,
                        class_1304.field_6174, class_1802.field_22028,
                        class_1304.field_6172, class_1802.field_22029,
                        class_1304.field_6166, class_1802.field_22030).entrySet()) {
                    skeleton.method_5673(entry.getKey(), new class_1799(entry.getValue()));
                }
                skeleton.method_5780(ARMORED);
            }
        });
    }
}
