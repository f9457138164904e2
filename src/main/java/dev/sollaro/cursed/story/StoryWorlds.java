/*
 * Registers the story subsystems and moves players out of the underworld. On every server tick,
 * each online player who is in the underworld, or whose UUID was recorded by loadedLegacyPlayer,
 * is recovered to the spawn of the server's default level. LEGACY_PLAYERS is shared static state:
 * it is filled when player data names the underworld, emptied per player after recovery, and
 * cleared whenever the server stops.
 */
package dev.sollaro.cursed.story;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Registers the story systems and returns players from the underworld to the overworld spawn. */
public final class StoryWorlds {
    /**
     * Holds UUIDs and not player objects, so a recorded player still matches after reconnecting
     * with a new player instance.
     */
    private static final Set<UUID> LEGACY_PLAYERS = new HashSet<>();

    public static void loadedLegacyPlayer(class_3222 player, String dimension) {
        // Only the exact dimension id string is recorded; any other dimension is ignored.
        if (dimension.equals("uu_cursed:underworld")) LEGACY_PLAYERS.add(player.method_5667());
    }

    public static void register() {
        StoryBlocks.register();
        VillageStories.register();
        PearlCannons.register();
        OrbitalBlueprintUpdates.register();
        CannonRodBinding.register();
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) if (StoryLayout.underworld(player.method_51469()) || LEGACY_PLAYERS.contains(player.method_5667())) {
                recover(player);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LEGACY_PLAYERS.clear());
    }

    private static void recover(class_3222 player) {
        class_3218 level = player.method_51469().method_8503().method_30002();
        class_2338 spawn = level.method_74854().method_74897();
        // The shift by 4 turns block coordinates into chunk coordinates (x = -17 gives chunk -2),
        // so the spawn chunk is loaded before the ground search.
        level.method_8497(spawn.method_10263() >> 4, spawn.method_10260() >> 4);
        class_243 at = PearlCannons.safeGround(level, spawn.method_10263(), spawn.method_10260());
        if (at == null) {
            // The fallback stands the player one block above the higher of the spawn y and the
            // column's top height, centred on the block with the 0.5 offsets.
            int top = level.method_8624(class_2902.class_2903.field_13203, spawn.method_10263(), spawn.method_10260());
            at = new class_243(spawn.method_10263() + 0.5, Math.max(spawn.method_10264(), top) + 1, spawn.method_10260() + 0.5);
        }
        PearlCannons.teleport(player, level, at);
        // The UUID is removed after the teleport, so a legacy player is recovered only once unless
        // loadedLegacyPlayer records them again.
        LEGACY_PLAYERS.remove(player.method_5667());
        player.method_20803(0);
        player.field_6017 = 0;
    }

    private StoryWorlds() {
    }
}
