/*
 * Drives the hero automation on a server world with one player who is in the server's player list
 * and whose client networking is connected. Each server tick therefore changes server state and
 * also updates the client-side HeroClient fields that the tests read. The role helper applies a
 * role's potion effect and ticks once. The hostile helper spawns a mob that is already aimed at
 * the player. The tests cover the target search interval, kit bow shots, arrow and cart ownership,
 * the manual and paused modes, Strength upkeep, guard armies, and alliances that rally against
 * attackers.
 */
package dev.sollaro.cursed.hero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.potion.WemmbuPotions;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1802;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class HeroAutomationTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh world and
     * player.
     */
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");

    /**
     * The order matters. The mod's client start runs before the player joins the world and the
     * player list, and only after connect can server messages reach HeroClient.
     */
    HeroAutomationTest() {
        ModStart.client();
        world.method_8649(player);
        world.method_8503().method_3760().method_14571().add(player);
        ClientPlayNetworking.connect(player);
        // With the player at x 0.5, the x given to hostile is a distance along x: 12.5 is 12
        // blocks away.
        player.method_5814(0.5, 64, 0.5);
    }

    /**
     * Runs the server loop the given number of times; zero or a negative count runs it none.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) world.method_8503().tick();
    }

    /**
     * Mode 2 picks the set's second effect and any other mode picks its first. A duration of -1 is
     * the game's no-end duration and the amplifier is 0. The one tick lets the role take hold
     * before the test checks it.
     */
    private void role(HeroRole role, int mode) {
        HeroPotions.Set set = HeroPotions.SETS.get(role);
        player.method_6092(new class_1293(mode == 2 ? set.second() : set.first(), -1, 0));
        tick(1);
    }

    private class_1308 hostile(double x) {
        class_1308 mob = new class_1308(class_1299.field_6137, world);
        mob.method_5814(x, 64, 0.5);
        mob.method_5980(player);
        world.method_8649(mob);
        return mob;
    }

    /**
     * The far mob at 30.5 is spawned first, so locking onto the one at 12.5 shows that the search
     * chooses by distance, not by spawn order.
     */
    @Test
    void theAutomaticModeLocksTheNearestThreatAndRecoversWithKitApplesAtLowHealth() {
        role(HeroRole.FLAME, 2);
        assertTrue(HeroControl.automating(player));
        hostile(30.5);
        class_1308 near = hostile(12.5);
        // A search runs at most every 10 ticks; the first ran when the role began.
        tick(9);
        // Nine ticks after the first search, which found no mobs, nothing is locked; the tenth
        // tick runs the next search.
        assertNull(HeroControl.target(player));
        tick(1);
        assertSame(near, HeroControl.target(player));
        // The client's copy of the target lags the server; four ticks later it holds the mob's
        // entity id.
        tick(4);
        assertEquals(near.method_5628(), HeroClient.target);
        // Setting the value to 9 flags recovery within four ticks without starting an item use; 24
        // more ticks bring the kit to healing.
        player.method_6033(9.0F);
        tick(4);
        assertTrue(HeroClient.recovering);
        assertFalse(player.method_6115());
        tick(24);
        assertTrue(HeroKit.get(player).healing(player));
        assertTrue(HeroClient.using);
        // At 16, recovery clears within four ticks.
        player.method_6033(16.0F);
        tick(4);
        assertFalse(HeroClient.recovering);
    }

    /**
     * A bow request acts only when its id is the locked target. The player's own id draws nothing,
     * while the mob's id puts the kit bow in hand at once.
     */
    @Test
    void aBowRequestDrawsTheKitBowAtTheLockedTargetAndLoosesItAfterTheDraw() {
        role(HeroRole.FLAME, 2);
        class_1308 mob = hostile(12.5);
        tick(10);
        assertSame(mob, HeroControl.target(player));
        HeroClient.send(HeroControl.BOW, player.method_5628());
        assertFalse(player.method_6115());
        HeroClient.send(HeroControl.BOW, mob.method_5628());
        assertTrue(player.method_6030().method_31574(class_1802.field_8102));
        assertTrue(HeroClient.using);
        // The draw holds through the 21st tick and the arrow leaves on the 22nd.
        tick(21);
        assertTrue(player.method_6115());
        tick(1);
        assertFalse(player.method_6115());
    }

    /**
     * A hero-owned arrow gets the pickup value field_7592 when it loads.
     */
    @Test
    void arrowsOfAHeroCannotBePickedUpAndACartPlacedNextToAFlameHeroBecomesTheirs() {
        role(HeroRole.FLAME, 1);
        net.minecraft.class_1665 arrow = new net.minecraft.class_1665(null, world);
        arrow.setOwner(player);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(arrow, world);
        assertSame(net.minecraft.class_1665.class_1666.field_7592, arrow.field_7572);
        // A cart 3 blocks away stays untagged until kit slot 5 is selected. On its next load it is
        // then tagged with CART_OWNER followed by the player's UUID, while a cart 8 blocks away
        // stays untagged.
        net.minecraft.class_1701 cart = new net.minecraft.class_1701(class_1299.field_6053, world);
        cart.method_5814(3.5, 64, 0.5);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(cart, world);
        assertTrue(cart.method_5752().isEmpty());
        HeroKit.get(player).select(player, 5);
        assertTrue(player.method_6047().method_31574(class_1802.field_8069));
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(cart, world);
        assertTrue(cart.method_5752().contains(HeroControl.CART_OWNER + player.method_5667()));
        net.minecraft.class_1701 far = new net.minecraft.class_1701(class_1299.field_6053, world);
        far.method_5814(8.5, 64, 0.5);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(far, world);
        assertTrue(far.method_5752().isEmpty());
    }

    /**
     * Mode 1 is manual. Even though 11 ticks cover a full search interval, nothing gets locked.
     */
    @Test
    void theManualModeAndAPausedSessionSearchForNothing() {
        role(HeroRole.FLAME, 1);
        hostile(12.5);
        tick(11);
        assertNull(HeroControl.target(player));
        HeroPotions.clear(player);
        player.method_6016(class_1294.field_5910);
        role(HeroRole.FLAME, 2);
        // PAUSE with argument 0 stops the search even in mode 2, and the client sees the pause.
        HeroClient.send(HeroControl.PAUSE, 0);
        tick(11);
        assertNull(HeroControl.target(player));
        assertTrue(HeroClient.paused);
    }

    @Test
    void heroesAndWemmbuHoldStrengthTwoTopUpBelowTwentyTicksAndLeaveStrongerStrengthAlone() {
        tick(1);
        assertNull(player.method_6112(class_1294.field_5910));
        player.method_6092(new class_1293(WemmbuPotions.I, -1, 0));
        tick(1);
        class_1293 strength = player.method_6112(class_1294.field_5910);
        assertEquals(1, strength.method_5578());
        assertEquals(40, strength.method_5584());
        player.method_6092(new class_1293(class_1294.field_5910, 25, 1));
        tick(1);
        assertEquals(25, player.method_6112(class_1294.field_5910).method_5584());
        player.method_6092(new class_1293(class_1294.field_5910, 19, 1));
        tick(1);
        assertEquals(40, player.method_6112(class_1294.field_5910).method_5584());
        player.method_6092(new class_1293(class_1294.field_5910, 5, 2));
        tick(1);
        assertEquals(2, player.method_6112(class_1294.field_5910).method_5578());
    }

    @Test
    void untieredHeroesGetTwentyGuardsThatLeaveWithTheRole() {
        // LETTUCE brings 20 guards, each tagged GUARD, in the role's faction and allied with the
        // player.
        role(HeroRole.LETTUCE, 1);
        var guards = HeroArmies.guards(player);
        assertEquals(20, guards.size());
        for (FactionSoldier guard : guards) {
            assertTrue(guard.method_5752().contains(HeroArmies.GUARD));
            assertEquals(HeroRole.LETTUCE.faction(), guard.faction());
            assertTrue(HeroAlliances.allied(player, guard));
        }
        // After 12 guards are removed, the army is back to 20 within 10 ticks.
        for (int i = 0; i < 12; i++) guards.get(i).method_31472();
        tick(10);
        assertEquals(20, HeroArmies.guards(player).size());
        // Death empties the list and removes the remaining guards, and a later FLAME role brings
        // none.
        HeroControl.died(player);
        assertTrue(HeroArmies.guards(player).isEmpty());
        assertTrue(guards.get(19).method_31481());
        role(HeroRole.FLAME, 1);
        assertTrue(HeroArmies.guards(player).isEmpty());
    }

    /**
     * The wither becomes an ally only once SPOKE is unlocked. A damage event from the attacker
     * then makes the attacker both the wither's target and its recorded threat.
     */
    @Test
    void mobsOfAnUnlockedRoleAreAlliesAndRallyAgainstWhoeverHurtsThePlayer() {
        class_1308 wither = class_1299.field_6119.method_5883(world, null);
        wither.method_5814(5, 64, 5);
        world.method_8649(wither);
        assertFalse(HeroAlliances.allied(player, wither));
        HeroControl.unlock(player, HeroRole.SPOKE);
        assertTrue(HeroAlliances.allied(player, wither));
        class_1308 attacker = hostile(8.5);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(player,
                new class_1282(null, attacker, attacker), 4.0F, 4.0F, false);
        assertSame(attacker, wither.method_5968());
        assertSame(attacker, HeroAlliances.threat(wither));
        // A hit from an ally starts no rally.
        wither.method_5980(null);
        // Because the target was cleared first, the null check below shows that this hit set no
        // target.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(player,
                new class_1282(null, wither, wither), 4.0F, 4.0F, false);
        assertNull(wither.method_5968());
    }
}
