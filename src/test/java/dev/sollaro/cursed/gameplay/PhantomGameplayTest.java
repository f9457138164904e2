/*
 * Checks the phantom's battle behaviour: the gear and ammo it gets on load, and knockback from its
 * mace hits. It also covers the choice and firing of its weapons, the phases of its dive, the
 * flight ceiling, its drops on death and its player-targeting goal. Each test instance has one
 * world, one phantom loaded in the constructor and a player named target, and those tests that
 * need positions set them themselves. Weapon state lives in BattleTags counters such as totems,
 * orbital, drill and ranged_streak. The tests set those counters directly to force a case.
 */
package dev.sollaro.cursed.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedMobs;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.battle.BattleTags;
import dev.sollaro.cursed.battle.PhantomArsenal;
import dev.sollaro.cursed.item.UUItems;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1493;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class PhantomGameplayTest {
    private final class_3218 world = new class_3218();
    private final ModdedMobs.Phantom phantom = new ModdedMobs.Phantom(world);
    /**
     * The player that hits, targets and is knocked back in the tests below.
     */
    private final ModdedPlayer player = new ModdedPlayer(world, "target");

    PhantomGameplayTest() {
        ModStart.once();
        world.method_8649(phantom);
        world.method_8649(player);
        // The load event runs here so every test starts with a geared phantom.
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(phantom, world);
    }

    @Test
    void aLoadedPhantomCarriesANamedMaceAndTheCannonWithItsCharges() {
        assertTrue(phantom.method_6047().method_31574(class_1802.field_49814));
        // The mace name depends on bit 1 of the UUID's low bits, so the test computes the expected
        // name the same way.
        String name = (phantom.method_5667().getLeastSignificantBits() & 2L) == 0L ? "Crucible" : "Gambit";
        assertEquals(name, phantom.method_6047().method_58694(class_9334.field_49631).getString());
        assertTrue(phantom.method_6079().method_31574(UUItems.WEMMBU_ORBITAL_CANNON));
        // A fresh phantom starts with 10 totems.
        assertEquals(10, BattleTags.get(phantom, "totems", 0));
        // a reload keeps what was spent and a mace that was renamed
        BattleTags.set(phantom, "orbital", 0);
        phantom.method_6047().method_57379(class_9334.field_49631, class_2561.method_43470("Kept"));
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(phantom, world);
        assertEquals("Kept", phantom.method_6047().method_58694(class_9334.field_49631).getString());
        assertTrue(phantom.method_6079().method_31574(UUItems.WEMMBU_BUNKER_BUSTER));
        assertEquals(10, PhantomArsenal.ammo(phantom, PhantomArsenal.DRILL));
    }

    @Test
    void aSmashingPhantomHitKnocksThePlayerAwayUnlessBlocked() {
        // The player is 3 blocks along +x from the phantom, so any push points along +x.
        player.method_5814(3, 64, 0);
        phantom.method_5814(0, 64, 0);
        phantom.field_6017 = 3;
        class_1282 hit = new class_1282(null, phantom, phantom);
        // With the last argument true, the player's velocity stays zero.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(player, hit, 4, 4, true);
        assertEquals(class_243.field_1353, player.method_18798());
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(player, hit, 4, 4, false);
        // Unblocked, the push is 0.8 along +x and 0.6 up, away from the phantom, and field_6037 is
        // set.
        assertEquals(new class_243(0.8, 0.6, 0), player.method_18798());
        assertTrue(player.field_6037);
        // without its mace the phantom pushes nobody
        phantom.method_5673(class_1304.field_6173, class_1799.field_8037);
        player.method_18799(class_243.field_1353);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(player, hit, 4, 4, false);
        assertEquals(class_243.field_1353, player.method_18798());
    }

    @Test
    void theArsenalForcesTheMaceAfterTwoRangedPicksOrWhenEmpty() {
        // A ranged streak of 2 forces the mace and resets the streak to 0.
        BattleTags.set(phantom, "ranged_streak", 2);
        assertEquals(PhantomArsenal.MACE, PhantomArsenal.choose(phantom));
        assertEquals(0, BattleTags.get(phantom, "ranged_streak", -1));
        BattleTags.set(phantom, "orbital", 0);
        BattleTags.set(phantom, "drill", 0);
        BattleTags.set(phantom, "ranged_streak", 1);
        // With both ammo counters at 0, the mace is chosen even at streak 1, and the off hand is
        // emptied.
        assertEquals(PhantomArsenal.MACE, PhantomArsenal.choose(phantom));
        assertTrue(phantom.method_6079().method_7960());
    }

    @Test
    void anOrbitalShotNeedsATargetAndBombardsUntilItsWindowCloses() {
        // Firing fails while the phantom has no target.
        assertFalse(PhantomArsenal.fire(phantom, PhantomArsenal.ORBITAL));
        phantom.method_5980(player);
        assertTrue(PhantomArsenal.fire(phantom, PhantomArsenal.ORBITAL));
        // A shot spends one orbital charge, 10 down to 9, and spawns exactly TNT_COUNT TNT
        // entities within 64 blocks of the player.
        assertEquals(9, PhantomArsenal.ammo(phantom, PhantomArsenal.ORBITAL));
        assertEquals(OrbitalStrike.TNT_COUNT, world.method_8390(class_1541.class, player.method_5829().method_1014(64), tnt -> true).size());
        // The drill cannot fire straight after the orbital shot here.
        assertFalse(PhantomArsenal.fire(phantom, PhantomArsenal.DRILL));
        PhantomDive.begin(phantom);
        // A dive begun after the shot stays in BOMBARD.
        assertEquals(PhantomDive.Phase.BOMBARD, PhantomDive.phase(phantom));
    }

    @Test
    void theDiveStartsOnlyFromTheLaunchPointAndEndsInAnExit() {
        // Both ammo counters are set to 0 so begin goes to a dive rather than a ranged weapon.
        BattleTags.set(phantom, "orbital", 0);
        BattleTags.set(phantom, "drill", 0);
        phantom.method_5980(player);
        player.method_5814(0, 64, 0);
        phantom.method_5814(40, 64, 0);
        // At 40 blocks away the phantom first has to approach.
        PhantomDive.begin(phantom);
        assertEquals(PhantomDive.Phase.APPROACH, PhantomDive.phase(phantom));
        // Only at LAUNCH_DISTANCE and LAUNCH_HEIGHT from the player does begin switch to DIVE.
        phantom.method_5814(PhantomDive.LAUNCH_DISTANCE, 64 + PhantomDive.LAUNCH_HEIGHT, 0);
        PhantomDive.begin(phantom);
        assertEquals(PhantomDive.Phase.DIVE, PhantomDive.phase(phantom));
        // Each step moves the phantom by its velocity and advances field_6012, as a server tick
        // would; 60 steps bound the loop.
        for (int tick = 0; tick < 60 && PhantomDive.phase(phantom) == PhantomDive.Phase.DIVE; tick++) {
            assertTrue(PhantomDive.move(phantom));
            phantom.method_33574(phantom.method_73189().method_1019(phantom.method_18798()));
            phantom.field_6012++;
        }
        // The dive must end in EXIT below height 67.
        assertEquals(PhantomDive.Phase.EXIT, PhantomDive.phase(phantom));
        assertTrue(phantom.method_23318() < 64 + 3);
        // The exit carries the dive's speed on instead of starting at the slowest exit speed, 1.10.
        for (int tick = 0; tick < 4; tick++) {
            phantom.field_6012++;
            assertTrue(PhantomDive.move(phantom));
        }
        // After 4 exit ticks the velocity is above 1.8.
        assertTrue(phantom.method_18798().method_37267() > 1.8);
    }

    @Test
    void theFlightCeilingHoldsPhantomsButNotOtherMobs() {
        // The phantom starts 5 above the ceiling while rising at 1 per tick.
        double ceiling = MobFlightCeiling.maximum(phantom);
        phantom.method_5814(0, ceiling + 5, 0);
        phantom.method_18800(0, 1, 0);
        MobFlightCeiling.enforce(phantom);
        // enforce pulls it back to the ceiling and zeroes its vertical speed.
        assertEquals(ceiling, phantom.method_23318());
        assertEquals(0, phantom.method_18798().field_1351);
        class_1493 wolf = new class_1493(class_1299.field_6055, world);
        wolf.method_5814(0, ceiling + 5, 0);
        MobFlightCeiling.enforce(wolf);
        // A wolf at the same height is left where it is.
        assertEquals(ceiling + 5, wolf.method_23318());
    }

    @Test
    void playerKillsSometimesDropAMaceAndAnUnusedCannon() {
        // 600 kills: odd kills spend the orbital ammo first, so 300 phantoms still hold an unused
        // cannon and 300 hold a spent one.
        int maces = 0, cannons = 0, spentCannons = 0;
        for (int kill = 0; kill < 600; kill++) {
            ModdedMobs.Phantom victim = new ModdedMobs.Phantom(world);
            ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(victim, world);
            if (kill % 2 == 1) BattleTags.set(victim, "orbital", 0);
            class_1282 hit = new class_1282(null, player, player);
            // Damage of 100 kills the phantom, and the death event is fired by hand with the
            // player's damage source.
            victim.method_64397(world, hit, 100);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(victim, hit);
            for (class_1542 drop : world.method_8390(class_1542.class, victim.method_5829().method_1014(1), item -> true)) {
                if (drop.method_6983().method_31574(class_1802.field_49814)) maces++;
                if (drop.method_6983().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)) {
                    if (kill % 2 == 1) spentCannons++; else cannons++;
                }
                // Each drop is removed once counted, so later kills do not count it again.
                drop.method_31472();
            }
        }
        // 3 in 100 and 5 in 100 (of the 300 unused cannons): far from zero and far from all
        assertTrue(maces > 3 && maces < 60, "maces " + maces);
        assertTrue(cannons > 2 && cannons < 50, "cannons " + cannons);
        assertEquals(0, spentCannons);
    }

    @Test
    void phantomsTargetTheNearestPlayerInSightAndLetGoBeyondTheRetainRange() {
        // The goal is built directly on the phantom and driven by hand.
        PhantomPlayerTargetGoal goal = new PhantomPlayerTargetGoal(phantom);
        phantom.method_5814(0, 80, 0);
        player.method_5814(70, 80, 0);
        ModdedPlayer hidden = new ModdedPlayer(world, "hidden");
        hidden.method_5814(0, 80, 20);
        world.method_8649(hidden);
        // The stone at z 10 blocks sight to the hidden player, 20 away, so the visible player 70
        // away is chosen.
        world.method_8652(new class_2338(0, 80, 10), class_2246.field_10340.method_9564(), 3);
        assertTrue(goal.method_6264());
        goal.method_6269();
        assertEquals(player, phantom.method_5968());
        player.method_5814(95, 80, 0);
        // The target is kept at 95 blocks and lost at 97, which puts the retain range between
        // them.
        assertTrue(goal.method_6266());
        player.method_5814(97, 80, 0);
        assertFalse(goal.method_6266());
        goal.method_6270();
        // Stopping the goal clears the target.
        assertEquals(null, phantom.method_5968());
    }
}
