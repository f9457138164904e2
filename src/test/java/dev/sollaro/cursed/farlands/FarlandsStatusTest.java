/*
 * Fires the Fabric join and disconnect events on a test server and client. It checks that the
 * far-lands flag of the joined world reaches the client, and that the atlas and rocket-boost
 * suppression follow that flag. enabled is an overworld loaded once with the vanilla settings.
 * join makes a player, optionally links it to the client and fires JOIN. Each test ends by firing
 * DISCONNECT and clearing the client's world and player, so no status carries into the next test.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The status on join, the atlas' place line and rocket boosts: the client follows the server's flag. */
class FarlandsStatusTest {
    /**
     * The one client every test shares; here sets its world and player fields, and disconnect
     * clears them.
     */
    static final class_310 client = class_310.method_1551();
    static class_3218 enabled;

    @BeforeAll
    static void start() {
        ModStart.client();
        // Loaded with the vanilla settings, so FarlandsWorlds enables it.
        enabled = FarlandsWorldsTest.loaded(true);
    }

    @AfterEach
    void disconnect() {
        // DISCONNECT drops the client's supported-server flag, as the first test checks straight
        // after firing it.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        ClientPlayNetworking.connect(null);
        client.field_1687 = null;
        client.field_1724 = null;
    }

    static class_3222 join(class_3218 world, boolean connected) {
        class_3222 player = new ModdedPlayer(world, "Walker");
        // Only a linked player's status reaches the client; with false, JOIN still fires on the
        // server but supportedServer stays false.
        if (connected) ClientPlayNetworking.connect(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, world.method_8503());
        return player;
    }

    @Test
    void joiningSendsTheOverworldsFarLandsFlag() {
        join(enabled, true);
        assertTrue(FarlandsAtlasClient.supportedServer());
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        assertFalse(FarlandsAtlasClient.supportedServer());

        // A server whose overworld kept its own generator says so.
        join(new class_3218(), true);
        assertFalse(FarlandsAtlasClient.supportedServer());
        // Nothing reaches a client that is not this player's.
        join(enabled, false);
        assertFalse(FarlandsAtlasClient.supportedServer());
    }

    /** The argument of the atlas' "current" line, for a player standing at x, z. */
    static String here(int x, int z) {
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, null);
        // The +0.5 puts the player mid-block, so flooring gives back x and z even for negative
        // values.
        client.field_1724.method_5814(x + 0.5, 100, z + 0.5);
        FarlandsAtlasScreen atlas = new FarlandsAtlasScreen();
        atlas.init(client, 900, 500);
        List<String> current = new ArrayList<>();
        // A drawing context that drops all drawing except translatable texts keyed
        // farlands.uu_cursed.current, whose first argument it records as a string.
        atlas.method_25394(new class_332() {
            @Override
            public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
                if (text.method_10851() instanceof class_2588 t && t.method_11022().equals("farlands.uu_cursed.current"))
                    current.add(((class_2561) t.args()[0]).getString());
            }
        }, 0, 0, 0);
        // null means no current line was drawn; if several were drawn the first counts.
        return current.isEmpty() ? null : current.getFirst();
    }

    @Test
    void atlasNamesTheStoryPlaceBeforeTheZone() {
        join(enabled, true);
        // Named story places are shown instead of their zone.
        assertEquals("farlands.uu_cursed.map.cannon_rift", here(-10_000_840, 20));
        assertEquals("farlands.uu_cursed.map.mushroom_portal", here(-300, 10_001_010));
        // 159 blocks to the side of the city centre is still inside and 161 is outside, so the
        // radius lies between them.
        assertEquals("farlands.uu_cursed.zone.golden_city", here(10_006_860, 159));
        assertEquals("farlands.uu_cursed.outside_city", here(10_006_860, 161));
        // Far along the city's edge u*u passes the int range: still outside.
        assertEquals("farlands.uu_cursed.outside_city", here(10_006_800, 50_000));
        // Back inside the edge the atlas draws nothing.
        assertEquals(null, here(9_999_000, 0));
    }

    @Test
    void rocketBoostsStopFiveHundredBlocksDeep() {
        class_3222 rider = join(enabled, true);
        // The blocks 500 deep on +x and 499 deep on -x sit on either side of the cut-off, which
        // therefore holds for both signs.
        rider.method_5814(10_000_500.5, 120, 0);
        assertTrue(FarlandsAnomalies.suppressRocketBoost(rider));
        rider.method_5814(-10_000_498.5, 120, 0);
        assertFalse(FarlandsAnomalies.suppressRocketBoost(rider));

        // A world that kept its generator, and other dimensions, never suppress.
        class_3222 elsewhere = join(new class_3218(), false);
        elsewhere.method_5814(10_003_000, 120, 0);
        assertFalse(FarlandsAnomalies.suppressRocketBoost(elsewhere));
        class_3218 nether = FarlandsWorldsTest.loaded(true);
        // The same enabled generator under another dimension key, so only the dimension differs
        // from the first rider.
        nether.setRegistryKey(class_1937.field_25180);
        class_3222 netherRider = new ModdedPlayer(nether, "Nether");
        netherRider.method_5814(10_003_000, 120, 0);
        assertFalse(FarlandsAnomalies.suppressRocketBoost(netherRider));

        // A client world follows the last status the server sent.
        class_746 local = new class_746(new class_638(), null);
        local.method_5814(0, 120, 10_003_000);
        assertTrue(FarlandsAnomalies.suppressRocketBoost(local));
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        // After DISCONNECT the client has no support, so the same spot is no longer suppressed.
        assertFalse(FarlandsAnomalies.suppressRocketBoost(local));
    }
}
