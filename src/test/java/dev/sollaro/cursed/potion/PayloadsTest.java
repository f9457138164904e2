/*
 * Checks the network payloads of the Wemmbu, hero, battle music and Far Lands features, and what
 * the server sends when a player joins. The constructor runs the client setup, adds the player to
 * the server's player list and connects client networking to that player, so packets from either
 * side arrive within the same process. The first test pushes each payload through the registry for
 * its direction and expects an equal value back. The second unlocks abilities on the server,
 * clears the client's copies, then fires the join event and checks that the client was brought up
 * to date.
 */
package dev.sollaro.cursed.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.farlands.FarlandsAnomalies;
import dev.sollaro.cursed.farlands.FarlandsLayout;
import dev.sollaro.cursed.farlands.FarlandsStatusPayload;
import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroNetworking;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.sound.BattleMusic;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1308;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

class PayloadsTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");

    PayloadsTest() {
        ModStart.client();
        world.method_8503().method_3760().method_14571().add(player);
        ClientPlayNetworking.connect(player);
    }

    @Test
    void everyPayloadReadsBackAsWrittenThroughItsCodec() {
        // Fractional, negative and large (3e7) coordinates, with all three vectors distinct, make
        // precision loss or swapped fields break equality.
        class_243 a = new class_243(1.5, -2.25, 3e7), b = new class_243(-0.5, 64, 0.125), c = new class_243(7, 8, 9);
        for (class_8710 payload : List.of(
                new WemmbuNetworking.State(2, 17, 9, true, false, 5, a, b, 2.5F, true, 3, c),
                new HeroNetworking.State(2, 1, 33, -1, 12, 21, 70, a, b),
                new BattleMusic.State(1, 4, 5, true),
                new FarlandsStatusPayload(true))) {
            // Payloads must compare field by field for this equality to hold after the codec round
            // trip.
            assertEquals(payload, PayloadTypeRegistry.playS2C().carry(payload));
        }
        for (class_8710 payload : List.of(new WemmbuNetworking.Control(12, -1), new HeroNetworking.Control(13, 3, 7))) {
            assertEquals(payload, PayloadTypeRegistry.playC2S().carry(payload));
        }
        // `Control` is registered only client-to-server, so the server-to-client registry rejects
        // it.
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().carry(new WemmbuNetworking.Control(1, 2)));
    }

    @Test
    void joiningSendsTheUnlocksAndTheFarLandsStatusToTheClient() {
        WemmbuControl.unlock(player);
        HeroControl.unlock(player, HeroRole.ASH);
        // Both client copies are reset so that only the join can set them again.
        HeroClient.unlocks = 0;
        WemmbuPotionClient.unlocked = false;
        // A client-side mob 5000 past the Far Lands start, where rocket boosts are suppressed
        // while the client flag is on.
        class_1308 rider = new class_1308(null, new class_638());
        rider.method_5814(FarlandsLayout.START + 5000, 80, 0);
        FarlandsAnomalies.setClientEnabled(true);
        assertTrue(FarlandsAnomalies.suppressRocketBoost(rider));
        // Fired with the player's network handler, as the server would on join.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, world.method_8503());
        assertTrue(WemmbuPotionClient.unlocked);
        // Unlocking Wemmbu shows up as the `WEMMBU` bit alongside `ASH`, so the client receives
        // both unlocks.
        assertEquals(HeroRole.ASH.bit() | HeroRole.WEMMBU.bit(), HeroClient.unlocks);
        // The status sent on join replaced the client flag set above, so the boost is no longer
        // suppressed.
        assertFalse(FarlandsAnomalies.suppressRocketBoost(rider));
    }
}
