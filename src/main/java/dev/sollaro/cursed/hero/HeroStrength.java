/*
 * Keeps amplifier-1 Strength on living players who have a hero role or a non-zero Wemmbu mode. It
 * checks each player at the end of every server tick on which the server's check passes. Instances
 * it grants are recorded in LEASES. When a player stops qualifying or disconnects, release cuts
 * short only the recorded instance, and the map is cleared when the server stops.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.mixin.WemmbuDurationAccess;
import dev.sollaro.cursed.potion.WemmbuPotions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

public final class HeroStrength {
    // Strength instances granted by this class, so only those get cut short on release
    private static final Map<UUID, class_1293> LEASES = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_54833().method_54751()) {
                for (class_3222 player : server.method_3760().method_14571()) tick(player);
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> release(handler.method_32311()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LEASES.clear());
    }

    private static void tick(class_3222 player) {
        // && binds tighter than ||, so this releases when the player is dead or has neither a hero
        // role nor a Wemmbu mode.
        if (!player.method_5805() || HeroPotions.role(player) == null
                && WemmbuPotions.mode(player) == 0) {
            release(player);
            return;
        }
        class_1293 strength = player.method_6112(class_1294.field_5910);
        // Regrants when the effect is absent, below amplifier 1, or at amplifier 1 and not
        // infinite with under 20 ticks left. Higher amplifiers are left alone. Example: amplifier
        // 1 with 15 ticks left is reset to 40.
        if (strength == null || strength.method_5578() < 1
                || strength.method_5578() == 1 && !strength.method_48559()
                && strength.method_5584() < 20) {
            player.method_6092(new class_1293(class_1294.field_5910, 40, 1, false, false, true));
            // Stores the instance the player now holds, which release compares by identity.
            LEASES.put(player.method_5667(), player.method_6112(class_1294.field_5910));
        }
    }

    private static void release(class_3222 player) {
        var lease = LEASES.remove(player.method_5667());
        class_1293 current = player.method_6112(class_1294.field_5910);
        // Cuts only the recorded instance while it is still amplifier 1, not infinite and at most
        // 40 ticks long, so Strength from elsewhere is kept. A duration of 1 leaves a single tick.
        if (lease == current && current != null && current.method_5578() == 1
                && !current.method_48559() && current.method_5584() <= 40) {
            ((WemmbuDurationAccess) current).uuDuration(1);
        }
    }

    private HeroStrength() {}
}
