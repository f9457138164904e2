/*
 * Drives the Wemmbu transformation across server and client in one process. The constructor spawns
 * the player, adds it to the server's player list, connects client networking, and gives the
 * client a world, a player and no open screen. WemmbuControl.acquired freezes the player and opens
 * a transition whose serial the client sends back with later messages. Gear, unfreezing and mode
 * toggles then arrive through WemmbuPotionClient.send.
 */
package dev.sollaro.cursed.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class WemmbuTransformationTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");

    WemmbuTransformationTest() {
        ModStart.client();
        world.method_8649(player);
        world.method_8503().method_3760().method_14571().add(player);
        ClientPlayNetworking.connect(player);
        class_310 client = class_310.method_1551();
        client.field_1687 = new net.minecraft.class_638();
        client.field_1724 = new net.minecraft.class_746(client.field_1687, null);
        client.field_1755 = null;
    }

    @Test
    void drinkingIIFreezesThePlayerAndTheClientsScreenReleasesIntoTheSmashKit() {
        player.method_5814(3, 70, 4);
        player.method_6092(new AccessibleEffect(WemmbuPotions.II, 3600));
        // What WemmbuPlayerEffectMixin hands on to once the effect is added.
        WemmbuControl.acquired(player);
        assertTrue(WemmbuControl.frozen(player));
        assertTrue(player.method_5740());
        var screen = assertInstanceOf(WemmbuTransitionScreen.class, class_310.method_1551().field_1755);
        assertEquals(2, WemmbuPotionClient.mode);
        // Moved while frozen, the player is put back at 3, 70, 4 by a single server tick.
        player.method_5814(9, 80, 9);
        world.method_8503().tick();
        assertEquals(new class_243(3, 70, 4), player.method_73189());
        // Closing the screen unfreezes the player, lends the smash kit and records mode 2 on the
        // server.
        screen.method_25419();
        assertFalse(WemmbuControl.frozen(player));
        assertFalse(player.method_5740());
        assertNotNull(WemmbuBorrowedKit.get(player));
        assertEquals(2, player.uuWemmbuMode());
        assertTrue(WemmbuPotionClient.ready);
    }

    @Test
    void theModeTogglesNeedTheUnlockAndTurningOffReturnsTheKit() {
        // Before the unlock, the toggle is ignored and the mode stays 0.
        WemmbuPotionClient.send(WemmbuControl.TOGGLE_I, -1);
        assertEquals(0, WemmbuPotions.mode(player));
        WemmbuControl.unlock(player);
        assertTrue(WemmbuPotionClient.unlocked);
        WemmbuPotionClient.send(WemmbuControl.TOGGLE_I, -1);
        assertTrue(player.method_6112(WemmbuPotions.I).method_48559());
        world.method_8503().tick();
        assertNotNull(WemmbuBorrowedKit.get(player));
        assertEquals(1, player.uuWemmbuMode());
        // One TOGGLE_OFF clears the effect mode, the kit, the stored mode and the client's mode
        // together.
        WemmbuPotionClient.send(WemmbuControl.TOGGLE_OFF, -1);
        assertEquals(0, WemmbuPotions.mode(player));
        assertEquals(null, WemmbuBorrowedKit.get(player));
        assertEquals(0, player.uuWemmbuMode());
        assertEquals(0, WemmbuPotionClient.mode);
    }

    @Test
    void gearIsPreparedOnlyForTheCurrentTransition() {
        player.method_6092(new AccessibleEffect(WemmbuPotions.I, 6000));
        WemmbuControl.acquired(player);
        int serial = WemmbuPotionClient.serial;
        // A PREPARE_GEAR with an older serial and a TRANSITION_DONE with a newer one are both
        // ignored: there is no kit and the player stays frozen.
        WemmbuPotionClient.send(WemmbuControl.PREPARE_GEAR, serial - 1);
        WemmbuPotionClient.send(WemmbuControl.TRANSITION_DONE, serial + 1);
        assertEquals(null, WemmbuBorrowedKit.get(player));
        assertTrue(WemmbuControl.frozen(player));
        // The matching serial lends the kit, but preparing gear alone does not unfreeze the
        // player.
        WemmbuPotionClient.send(WemmbuControl.PREPARE_GEAR, serial);
        assertNotNull(WemmbuBorrowedKit.get(player));
        assertTrue(WemmbuControl.frozen(player));
    }
}
