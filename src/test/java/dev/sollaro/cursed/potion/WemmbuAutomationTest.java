/*
 * Runs the server-side Wemmbu automation through real server ticks, with client networking
 * connected so the client's fields mirror what the server decides. The constructor spawns the
 * player on the ground at (0.5, 64, 0.5) with the `WemmbuPotions.II` effect and ticks once.
 * `hostile` places a mob on its own stone block at y 64, targeting the player. The tests cover
 * five areas: smash mode locking a group and firing the cannon, retreating and healing at low
 * health, which mobs count as threats, pausing and resuming the automation, and locking by damage
 * in flight mode.
 */
package dev.sollaro.cursed.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1541;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class WemmbuAutomationTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");

    WemmbuAutomationTest() {
        ModStart.client();
        world.method_8649(player);
        world.method_8503().method_3760().method_14571().add(player);
        ClientPlayNetworking.connect(player);
        player.method_5814(0.5, 64, 0.5);
        player.setOnGround(true);
        player.method_6092(new class_1293(WemmbuPotions.II, -1, 0));
        tick(1);
    }

    private void tick(int ticks) {
        // Each call advances the whole server by one tick.
        for (int i = 0; i < ticks; i++) world.method_8503().tick();
    }

    private class_1308 hostile(int x, int z) {
        class_1308 mob = new class_1308(class_1299.field_6137, world);
        mob.method_5814(x + 0.5, 64, z + 0.5);
        // The stone keeps the mob at the player's height, y 64.
        world.method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        // Targeting the player is what makes the mob a threat; clearing it undoes that (see the
        // threat test).
        mob.method_5980(player);
        world.method_8649(mob);
        return mob;
    }

    @Test
    void smashModeLocksAThreatAndFiresTheOrbitalCannonAtAGroupOfFour() {
        WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
        assertNotNull(kit);
        List<class_1308> group = new ArrayList<>();
        // Four mobs within about two blocks of (40, 0), 40 blocks from the player.
        for (int[] at : new int[][] {{40, 0}, {41, 1}, {39, -1}, {40, 2}}) group.add(hostile(at[0], at[1]));
        tick(10);
        // Within ten ticks, one member of the group is the client's target.
        assertTrue(group.stream().anyMatch(mob -> mob.method_5628() == WemmbuPotionClient.target));
        assertEquals(2, WemmbuCannonTactics.state(player));
        assertEquals(2, WemmbuPotionClient.cannonState);
        assertEquals(9, kit.cannonCount(player, false));
        // The cannon centre is within 10 blocks of the first mob (squared distance under 100), and
        // TNT exists within 100 blocks of the player.
        assertTrue(WemmbuPotionClient.cannonCenter.method_1025(group.get(0).method_73189()) < 100.0);
        assertFalse(world.method_8390(class_1541.class, player.method_5829().method_1014(100.0), tnt -> true).isEmpty());
    }

    @Test
    void belowTenHealthTheSmashFormRetreatsAndEatsAKitAppleUntilSixteen() {
        // Health 8 is below ten, so one tick starts the retreat and the eating of the kit item.
        player.method_6033(8.0F);
        tick(1);
        assertTrue(WemmbuPotionClient.retreating);
        assertTrue(WemmbuPotionClient.healing);
        assertTrue(player.method_6030().method_31574(net.minecraft.class_1802.field_8463));
        // At 16 the retreat ends on the next tick.
        player.method_6033(16.0F);
        tick(1);
        assertFalse(WemmbuPotionClient.retreating);
    }

    @Test
    void onlyMobsTargetingThePlayerWithin128BlocksAndNotAlliedWithItAreThreats() {
        // A mob 10 away targeting the player is a threat; clearing its target, moving to 130 (past
        // 128), or being a player each rule it out.
        class_1308 near = hostile(10, 0);
        assertTrue(WemmbuControl.threat(player, near));
        near.method_5980(null);
        assertFalse(WemmbuControl.threat(player, near));
        assertFalse(WemmbuControl.threat(player, hostile(130, 0)));
        assertFalse(WemmbuControl.threat(player, new ModdedPlayer(world, "Other")));
        class_1308 phantom = class_1299.field_6078.method_5883(world, null);
        phantom.method_5980(player);
        world.method_8649(phantom);
        assertTrue(WemmbuControl.threat(player, phantom));
        // Once the player is unlocked, the same mob no longer counts.
        WemmbuControl.unlock(player);
        assertFalse(WemmbuControl.threat(player, phantom));
    }

    @Test
    void aClearRequestPausesTheAutomationUntilResumed() {
        tick(1);
        assertTrue(WemmbuControl.automating(player));
        // The request is handled in-process, so automation stops at once; ten ticks with a new mob
        // then leave the client target at -1.
        WemmbuPotionClient.send(WemmbuControl.CLEAR, 0);
        assertFalse(WemmbuControl.automating(player));
        hostile(40, 0);
        tick(10);
        assertEquals(-1, WemmbuPotionClient.target);
        WemmbuPotionClient.send(WemmbuControl.RESUME, 0);
        assertTrue(WemmbuControl.automating(player));
    }

    @Test
    void inFlightModeOnlyAHitThatDealsDamageLocksItsVictim() {
        // Swapping `II` for `I` switches to flight mode.
        player.method_6016(WemmbuPotions.II);
        player.method_6092(new class_1293(WemmbuPotions.I, -1, 0));
        tick(1);
        class_1308 mob = hostile(6, 0);
        // Without a target on the player, the mob can only be locked through the hit.
        mob.method_5980(null);
        class_1282 hit = new class_1282(null, player, player);
        // Per Fabric's signature these are base damage, damage taken and blocked: 0 taken, or a
        // blocked hit, locks nothing; only 4 taken and not blocked locks the mob.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(mob, hit, 4.0F, 0.0F, false);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(mob, hit, 4.0F, 4.0F, true);
        assertEquals(null, WemmbuControl.combatTarget(player));
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(mob, hit, 4.0F, 4.0F, false);
        assertEquals(mob, WemmbuControl.combatTarget(player));
    }
}
