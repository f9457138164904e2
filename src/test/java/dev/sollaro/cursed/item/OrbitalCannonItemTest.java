/*
 * Tests the cannon items and the strikes behind them on a world with a stone block under a player
 * who is looking down. The use helper puts a fresh stack of an item in the main hand and calls the
 * item's use, and spawned collects the world's entities of one class. The tests cover the ring
 * layout, the bunker buster's column of DrillCharges, charges that go off by world time, refusals
 * that keep the stack, the spawn height near the top of the world and the ring bounds, and Wemmbu
 * kit cannon shots that feed the music and tactics state.
 */
package dev.sollaro.cursed.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.battle.DrillCharge;
import dev.sollaro.cursed.gameplay.CannonSettings;
import dev.sollaro.cursed.gameplay.OrbitalStrike;
import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuCannonTactics;
import dev.sollaro.cursed.potion.WemmbuPotions;
import dev.sollaro.cursed.sound.BattleMusic;

import java.util.ArrayList;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1541;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrbitalCannonItemTest {
    private final class_3218 world = new class_3218();
    private final class_3222 player = new ModdedPlayer(world, "Steve");

    OrbitalCannonItemTest() {
        ModStart.once();
        // Stone at (10, 64, -3), the player 16 blocks above it looking straight down.
        world.method_8652(new class_2338(10, 64, -3), class_2246.field_10340.method_9564(), 3);
        player.method_5814(10.5, 80.0, -2.5);
        player.method_36457(90.0F);
    }

    /**
     * Each call replaces the hand stack, so every use starts from a single item.
     */
    private class_1269 use(class_1792 item) {
        player.method_6122(class_1268.field_5808, new class_1799(item));
        return item.method_7836(world, player, class_1268.field_5808);
    }

    private <T extends class_1297> List<T> spawned(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Entities are kept in the world's listing order; the ring test relies on the inner ring
        // coming first.
        for (class_1297 entity : world.method_27909()) if (type.isInstance(entity)) found.add(type.cast(entity));
        return found;
    }

    @BeforeEach
    void saveUnder(@TempDir Path run) {
        // Anything written under the game directory lands in a fresh temporary folder for each
        // test.
        FabricLoader.getInstance().setGameDir(run);
    }

    @Test
    void orbitalCannonDropsTheSetRingsOfTntFortyBlocksAboveTheBlockAimedAt() {
        // With two rings there are 8 TNT at radius 4 and 16 at radius 8, centred on 10.5, -2.5,
        // the middle of the aimed block at 10, -3. The height of 105 is the stone's top at 65 plus
        // 40.
        CannonSettings.get(world).setOrbitalRings(2);
        assertTrue(use(UUItems.WEMMBU_ORBITAL_CANNON).method_23665());
        List<class_1541> tnt = spawned(class_1541.class);
        assertEquals(8 + 16, tnt.size());
        for (int i = 0; i < tnt.size(); i++) {
            double radius = Math.hypot(tnt.get(i).method_23317() - 10.5, tnt.get(i).method_23321() + 2.5);
            assertEquals(i < 8 ? 4.0 : 8.0, radius, 1e-9);
            assertEquals(105.0, tnt.get(i).method_23318());
        }
        // A successful use leaves the main hand empty.
        assertTrue(player.method_6047().method_7960());
    }

    @Test
    void bunkerBusterDrillsTheWholeColumnOfTheBlockAimedAt() {
        // There is one charge for each y from the world's bottom to its top inclusive, the first
        // sits 0.01 above the top, and all are at the aimed block's centre.
        assertTrue(use(UUItems.WEMMBU_BUNKER_BUSTER).method_23665());
        List<DrillCharge> charges = spawned(DrillCharge.class);
        assertEquals(world.method_31600() - world.method_31607() + 1, charges.size());
        assertEquals(world.method_31600() + 0.01, charges.getFirst().method_23318());
        for (DrillCharge charge : charges) {
            assertEquals(10.5, charge.method_23317());
            assertEquals(-2.5, charge.method_23321());
        }
    }

    @Test
    void drillChargesGoOffByTheWorldClockAndTheOwnerWaitsUntilTheLastIsGone() {
        // Charges go off by world time, not by how often they are ticked. At FUSE_TICKS - 1 none
        // is removed and the player is still waiting; at FUSE_TICKS all are removed and the
        // waiting ends.
        DrillCharge.fire(world, player, new class_243(0.5, 65.0, 0.5));
        List<DrillCharge> charges = spawned(DrillCharge.class);
        world.setTime(DrillCharge.FUSE_TICKS - 1);
        charges.forEach(DrillCharge::method_5773);
        assertTrue(charges.stream().noneMatch(DrillCharge::method_31481));
        assertTrue(DrillCharge.waiting(player));
        world.setTime(DrillCharge.FUSE_TICKS);
        charges.forEach(DrillCharge::method_5773);
        assertTrue(charges.stream().allMatch(DrillCharge::method_31481));
        assertFalse(DrillCharge.waiting(player));
    }

    @Test
    void aUseBeyondReachOrWithAnotherItemInHandFiresNothingAndKeepsTheStack() {
        // At y 140 the stone is 76 blocks below, so the use returns field_5814 and the cannon
        // stays in hand. Calling the cannon's use while the bunker buster is held also returns
        // field_5814, keeps that stack at 1 and spawns nothing.
        player.method_5814(10.5, 140.0, -2.5);
        assertEquals(class_1269.field_5814, use(UUItems.WEMMBU_ORBITAL_CANNON));
        assertTrue(player.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON));
        player.method_5814(10.5, 80.0, -2.5);
        player.method_6122(class_1268.field_5808, new class_1799(UUItems.WEMMBU_BUNKER_BUSTER));
        assertEquals(class_1269.field_5814, UUItems.WEMMBU_ORBITAL_CANNON.method_7836(world, player, class_1268.field_5808));
        assertEquals(1, player.method_6047().method_7947());
        assertTrue(spawned(class_1297.class).isEmpty());
    }

    @Test
    void strikesNearTheTopOfTheWorldSpawnTwoBelowItAndOnlyOneToSixteenRingsAreLaidOut() {
        // A target at y 300 puts the ring two blocks below the world's top. rings accepts 1 to 16
        // and throws IllegalArgumentException for 0 and 17.
        OrbitalStrike.fire(world, player, new class_243(0.5, 300.0, 0.5), OrbitalStrike.rings(1));
        List<class_1541> tnt = spawned(class_1541.class);
        assertEquals(8, tnt.size());
        assertEquals(world.method_31600() - 2.0, tnt.getFirst().method_23318());
        assertThrows(IllegalArgumentException.class, () -> OrbitalStrike.rings(0));
        assertThrows(IllegalArgumentException.class, () -> OrbitalStrike.rings(17));
    }

    @Test
    void kitShotsEachCountForTheMusicAndTheTacticsAndLeaveTheRestOfTheStack() {
        ModStart.client();
        // A Wemmbu II player with maintain gets a borrowed kit. One true shot, then two false
        // shots after the clock is set to 45, leave counts of 9 and 8.
        ModdedPlayer wemmbu = new ModdedPlayer(world, "Wemmbu");
        wemmbu.method_6092(new class_1293(WemmbuPotions.II, 600, 0));
        WemmbuBorrowedKit.maintain(wemmbu);
        WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(wemmbu);
        class_243 target = new class_243(40.5, 65.0, 0.5);
        ClientPlayNetworking.connect(wemmbu);
        try {
            assertTrue(kit.cannon(wemmbu, true, target));
            world.setTime(45);
            // After one shot the tactics state is still 0; after all three it is 2, centred on the
            // target.
            assertEquals(0, WemmbuCannonTactics.state(wemmbu));
            assertTrue(kit.cannon(wemmbu, false, target));
            assertTrue(kit.cannon(wemmbu, false, target));
        } finally {
            // The connection is reset to null even if a shot throws.
            ClientPlayNetworking.connect(null);
        }
        assertEquals(9, kit.cannonCount(wemmbu, true));
        assertEquals(8, kit.cannonCount(wemmbu, false));
        assertEquals(2, WemmbuCannonTactics.state(wemmbu));
        assertEquals(target, WemmbuCannonTactics.center(wemmbu));
        // The last packet sent to the player is a BattleMusic.State that counts all 3 shots.
        assertEquals(3, ((BattleMusic.State) ServerPlayNetworking.sent(wemmbu).getLast()).cannonShots());
    }
}
