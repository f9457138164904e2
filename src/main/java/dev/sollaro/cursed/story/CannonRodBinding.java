/*
 * Runs after every server tick over the player list. A player is skipped unless the hook and
 * player pass the method_5805 checks, the player fails method_7325, and the hook sits in the
 * player's own level at an x and z that StoryLayout.rift accepts. If the hook's box meets a
 * binding plate among the 27 blocks around it, the hand holding class_1802.field_8378 gets one of
 * two cannon items at random, with particles and a sound at the hook's position.
 */
package dev.sollaro.cursed.story;

import dev.sollaro.cursed.item.UUItems;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1536;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Each server tick, a fishing hook inside the rift that touches a binding plate turns the
 * player's fishing rod into a random cannon item.
 */
public final class CannonRodBinding {
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                class_1536 hook = player.field_7513;
                if (hook == null || !hook.method_5805() || !player.method_5805()
                        || player.method_7325()) {
                    continue;
                }
                class_3218 level = player.method_51469();
                if (hook.method_73183() != level || !StoryLayout.rift(hook.method_31477(),
                        hook.method_31479())) {
                    continue;
                }
                // The method_6047 stack is checked before the method_6079 one, so when both match,
                // hand is class_1268.field_5808.
                class_1268 hand = player.method_6047().method_31574(class_1802.field_8378)
                        ? class_1268.field_5808
                        : player.method_6079().method_31574(class_1802.field_8378)
                        ? class_1268.field_5810 : null;
                if (hand == null) {
                    continue;
                }
                class_2338 center = hook.method_24515();
                boolean touching = false;
                // Scans the 27 block positions from center offset by -1 to +1 on each axis, so a
                // plate beside, above or below the hook's block also counts.
                for (class_2338 near : class_2338.method_10097(center.method_10069(-1, -1, -1),
                        center.method_10069(1, 1, 1))) {
                    if (!OrbitalBlueprint.isBindingPlate(level, near)) {
                        continue;
                    }
                    // The plate box is inset 0.05 on x and z and runs from 0.12 below the block's
                    // base to 0.30 above it.
                    class_238 plate = new class_238(near.method_10263() + 0.05,
                            near.method_10264() - 0.12,
                            near.method_10260() + 0.05, near.method_10263() + 0.95,
                            near.method_10264() + 0.30,
                            near.method_10260() + 0.95);
                    if (plate.method_994(hook.method_5829())) {
                        touching = true;
                        break;
                    }
                }
                if (!touching) {
                    continue;
                }
                // method_43056 from the player's random source picks between the two items, one
                // for each outcome.
                class_1792 prize = player.method_59922().method_43056()
                        ? UUItems.WEMMBU_ORBITAL_CANNON
                        : UUItems.WEMMBU_BUNKER_BUSTER;
                // The position is read before method_31472 is called on the hook, and the
                // particles and sound use this copy.
                class_243 where = hook.method_73189();
                hook.method_31472();
                player.method_6122(hand, new class_1799(prize));
                player.field_7512.method_7623();
                level.method_65096(class_2398.field_11215, where.field_1352, where.field_1351 + 0.2,
                        where.field_1350, 12, 0.3, 0.2, 0.3, 0.1);
                level.method_43128(null, where.field_1352, where.field_1351, where.field_1350,
                        class_3417.field_15119, class_3419.field_15248, 0.5F, 1.15F);
            }
        });
    }

    private CannonRodBinding() {}
}
