/*
 * Follows the transformation that starts when a hero role effect is taken. The player is frozen
 * and a WemmbuTransitionScreen opens on the client. Closing that screen, or sending PREPARE and
 * then DONE with the current serial, builds the kit and unfreezes the player. The constructor
 * joins the player to the server and to client networking and clears the client screen. drink adds
 * the effect and calls HeroControl.acquired directly. The tests also cover damage while frozen,
 * choosing only unlocked roles, and a role effect that appears with no session.
 */
package dev.sollaro.cursed.hero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.potion.AccessibleEffect;
import dev.sollaro.cursed.potion.WemmbuControl;
import dev.sollaro.cursed.potion.WemmbuPotions;
import dev.sollaro.cursed.potion.WemmbuTransitionScreen;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class HeroTransformationTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");
    private final HeroPotions.Set flame = HeroPotions.SETS.get(HeroRole.FLAME);

    HeroTransformationTest() {
        ModStart.client();
        world.method_8649(player);
        world.method_8503().method_3760().method_14571().add(player);
        ClientPlayNetworking.connect(player);
        class_310 client = class_310.method_1551();
        client.field_1687 = new net.minecraft.class_638();
        client.field_1724 = new net.minecraft.class_746(client.field_1687, null);
        // Starting with no screen lets the first test tell which screen the drink opened.
        client.field_1755 = null;
    }

    private void drink(HeroPotions.Set set) {
        // The 6000-tick duration is the base that the frozen top-up check counts from.
        player.method_6092(new AccessibleEffect(set.first(), 6000));
        // What HeroServerPlayerMixin hands on to once the effect is added.
        HeroControl.acquired(player, set.first());
    }

    @Test
    void drinkingFlameFreezesThePlayerAndTheClientsScreenReleasesIntoTheFlameKit() {
        player.method_6092(new class_1293(WemmbuPotions.II, -1, 0));
        drink(flame);
        // Taking a hero role removes Wemmbu II.
        assertFalse(player.method_6059(WemmbuPotions.II));
        assertTrue(HeroControl.frozen(player));
        var screen = assertInstanceOf(WemmbuTransitionScreen.class, class_310.method_1551().field_1755);
        assertFalse(screen.isWemmbu());
        assertSame(HeroRole.FLAME, HeroClient.role);
        world.method_8503().tick();
        // Topped up by one each frozen tick (the countdown it offsets is the game's, not rebuilt).
        assertEquals(6001, player.method_6112(flame.first()).method_5584());
        // No kit is built while the screen is still open.
        assertNull(HeroKit.get(player));
        screen.method_25419();
        assertFalse(HeroControl.frozen(player));
        assertNotNull(HeroKit.get(player));
        assertTrue(player.method_31548().method_5438(0).method_31574(class_1802.field_22022));
        assertEquals(HeroRole.FLAME.id, player.uuHeroRole());
        assertTrue(HeroClient.ready);
    }

    @Test
    void acknowledgementsOfAnotherTransitionAreIgnored() {
        drink(flame);
        int serial = HeroClient.serial;
        HeroClient.send(HeroControl.PREPARE, serial - 1);
        HeroClient.send(HeroControl.DONE, serial + 1);
        assertTrue(HeroControl.frozen(player));
        assertNull(HeroKit.get(player));
        HeroClient.send(HeroControl.PREPARE, serial);
        assertNotNull(HeroKit.get(player));
        assertTrue(HeroControl.frozen(player));
        HeroClient.send(HeroControl.DONE, serial);
        assertFalse(HeroControl.frozen(player));
    }

    @Test
    void aFrozenPlayerTakesNoDamage() {
        class_1282 hit = new class_1282(null, null, null);
        // The same hit is allowed before the drink and refused once the player is frozen.
        assertTrue(ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(player, hit, 4.0F));
        drink(flame);
        assertFalse(ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(player, hit, 4.0F));
    }

    @Test
    void onlyUnlockedRolesCanBeChosenAndModeZeroClearsEveryRole() {
        // Choosing SPOKE before it is unlocked applies nothing. After unlock, the client's mask
        // equals SPOKE's bit and the choice applies SPOKE's first effect; mode 0 then removes it.
        HeroClient.choose(HeroRole.SPOKE, 1);
        assertNull(HeroPotions.role(player));
        HeroControl.unlock(player, HeroRole.SPOKE);
        assertEquals(HeroRole.SPOKE.bit(), HeroClient.unlocks);
        HeroClient.choose(HeroRole.SPOKE, 1);
        assertSame(HeroRole.SPOKE, HeroPotions.role(player));
        assertTrue(player.method_6112(HeroPotions.SETS.get(HeroRole.SPOKE).first()).method_48559());
        HeroClient.choose(HeroRole.SPOKE, 0);
        assertNull(HeroPotions.role(player));
        // Wemmbu is chosen through WemmbuControl, and only once it is unlocked.
        HeroClient.choose(HeroRole.WEMMBU, 2);
        assertEquals(0, WemmbuPotions.mode(player));
        WemmbuControl.unlock(player);
        HeroClient.choose(HeroRole.WEMMBU, 2);
        assertEquals(2, WemmbuPotions.mode(player));
    }

    @Test
    void aRoleEffectWithoutASessionGetsAReadyKitOnTheNextTickAndLosingItReleasesTheKit() {
        // The second effect is added with no transition running. The next tick sets mode 2 and
        // builds a kit without freezing. Once the effects are removed, the following tick releases
        // the kit and zeroes both the stored role and HeroClient's.
        player.method_6092(new class_1293(flame.second(), -1, 0));
        world.method_8503().tick();
        assertFalse(HeroControl.frozen(player));
        assertNotNull(HeroKit.get(player));
        assertEquals(2, HeroPotions.mode(player));
        HeroPotions.clear(player);
        // HeroStrength cuts its Strength short through the WemmbuDurationAccess mixin, which the
        // game's own effect instances lack here.
        player.method_6016(net.minecraft.class_1294.field_5910);
        world.method_8503().tick();
        assertNull(HeroKit.get(player));
        assertEquals(0, player.uuHeroRole());
        assertNull(HeroClient.role);
    }
}
