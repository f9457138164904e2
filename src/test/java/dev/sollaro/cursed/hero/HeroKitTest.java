/*
 * Checks that a hero kit lent to a player hands back exactly what the player held before. The
 * constructor fills a few inventory and equipment slots and records a snapshot with contents. Each
 * test then begins a kit, changes things, releases the kit and compares the player's slots against
 * that snapshot. The tests also cover saving and loading a kit, refusing Wemmbu and unknown role
 * ids, returning a borrowed Wemmbu kit first, totem and reserve moves, the healing threshold, and
 * the enchanted totem.
 */
package dev.sollaro.cursed.hero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuPotions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class HeroKitTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");
    /**
     * Snapshot taken at the end of the constructor, after the fixed slots are filled.
     */
    private final List<class_1799> before;

    HeroKitTest() {
        ModStart.once();
        player.method_31548().method_61496(4);
        player.method_31548().method_5447(0, new class_1799(class_1802.field_8102));
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8463, 5));
        player.method_31548().method_5447(9, new class_1799(class_1802.field_8129, 30));
        player.method_31548().method_5447(10, new class_1799(class_1802.field_8634, 2));
        player.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8805));
        player.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8367));
        before = contents();
    }

    private List<class_1799> contents() {
        List<class_1799> stacks = new ArrayList<>();
        // The snapshot has a fixed order: the 36 inventory slots, then every equipment slot except
        // field_6173, then the stack at the selected index again.
        for (int i = 0; i < 36; i++) stacks.add(player.method_31548().method_5438(i));
        for (class_1304 slot : class_1304.values()) if (slot != class_1304.field_6173) stacks.add(player.method_6118(slot));
        stacks.add(player.method_31548().method_5438(player.method_31548().method_67532()));
        return stacks;
    }

    @Test
    void eachRolesKitGoesBackToTheOriginalsOnRelease() {
        // For each role the test runs begin, then release. The kit must own the stacks in its
        // apple slot and in field_6174, select slot 0, and on release put every slot back.
        for (HeroRole role : List.of(HeroRole.FLAME, HeroRole.JADEN, HeroRole.SPOKE, HeroRole.LETTUCE, HeroRole.ASH)) {
            HeroKit kit = HeroKit.begin(player, role);
            assertSame(kit, HeroKit.get(player));
            assertTrue(HeroKit.owned(player, player.method_31548().method_5438(kit.appleSlot())));
            assertTrue(player.method_31548().method_5438(kit.appleSlot()).method_31574(class_1802.field_8463));
            assertTrue(player.method_31548().method_5438(kit.pearlSlot()).method_31574(class_1802.field_8634));
            assertTrue(HeroKit.owned(player, player.method_6118(class_1304.field_6174)));
            assertEquals(0, player.method_31548().method_67532());
            HeroKit.release(player);
            assertNull(HeroKit.get(player));
            // role.name() labels whichever role fails.
            assertEquals(before, contents(), role.name());
        }
    }

    @Test
    void aSavedKitLoadsBackAndReleasesToTheOriginals() {
        HeroKit.begin(player, HeroRole.FLAME);
        Map<String, Object> data = new LinkedHashMap<>();
        HeroKit.save(player, new class_11372(data));
        // Clearing the kit held on the player forces load to rebuild it from the saved data alone.
        player.uuHeroKit(null);
        HeroKit.load(player, new class_11368(data));
        assertSame(HeroRole.FLAME, HeroKit.get(player).role);
        HeroKit.release(player);
        assertEquals(before, contents());
    }

    @Test
    void savedKitsOfWemmbuOrUnknownRolesAreNotLoaded() {
        // The Wemmbu id, 0 and 42 each load no kit.
        for (int id : new int[] {HeroRole.WEMMBU.id, 0, 42}) {
            Map<String, Object> kit = new LinkedHashMap<>();
            kit.put("role", id);
            Map<String, Object> data = new LinkedHashMap<>();
            // The saved kit sits under the key uu_hero_kit, with its id under role.
            data.put("uu_hero_kit", kit);
            HeroKit.load(player, new class_11368(data));
            assertNull(HeroKit.get(player));
        }
    }

    @Test
    void aHeroKitFirstReturnsABorrowedWemmbuKitSoNothingIsLentTwice() {
        // Wemmbu II plus maintain give the player a borrowed kit, which begin for JADEN has to
        // return before it lends anything.
        player.method_6092(new class_1293(WemmbuPotions.II, -1, 0));
        WemmbuBorrowedKit.maintain(player);
        HeroKit.begin(player, HeroRole.JADEN);
        assertNull(WemmbuBorrowedKit.get(player));
        // A kit bucket left in the Jaden bucket slot is not handed back as the player's own.
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8550));
        HeroKit.release(player);
        assertEquals(before, contents());
        // No stack that is left carries either the borrowed-kit or the hero-kit mark.
        for (class_1799 stack : contents()) assertFalse(WemmbuBorrowedKit.temporary(stack) || HeroKit.owned(player, stack));
    }

    @Test
    void theEnchantedTotemMovesToAnEmptyOffhandAndFlameReservesRefillItsSlot() {
        // The enchanted totem starts in slot 9 and stays there while the offhand is filled; once
        // the offhand is emptied, maintain moves it there. A FLAME kit then refills an emptied
        // slot 3 with the very stack that sat in slot 9.
        HeroKit spoke = HeroKit.begin(player, HeroRole.SPOKE);
        assertTrue(HeroKit.enchanted(player.method_31548().method_5438(9)));
        spoke.maintain(player);
        assertFalse(HeroKit.enchanted(player.method_6079()));
        player.method_5673(class_1304.field_6171, class_1799.field_8037);
        spoke.maintain(player);
        assertTrue(HeroKit.enchanted(player.method_6079()));
        assertTrue(player.method_31548().method_5438(9).method_7960());
        HeroKit flame = HeroKit.begin(player, HeroRole.FLAME);
        class_1799 reserve = player.method_31548().method_5438(9);
        player.method_31548().method_5447(3, class_1799.field_8037);
        flame.maintain(player);
        assertSame(reserve, player.method_31548().method_5438(3));
        assertTrue(player.method_31548().method_5438(9).method_7960());
        HeroKit.release(player);
        assertEquals(before, contents());
    }

    @Test
    void healingSelectsTheApplesBelowSixteenHealthAndWaitsBetweenTries() {
        // Above 16, heal does nothing, while at 12 it selects the apple slot and starts healing.
        // After that try ends and the apples are refilled, an immediate second heal does nothing,
        // which shows the wait between tries.
        HeroKit kit = HeroKit.begin(player, HeroRole.SPOKE);
        kit.heal(player);
        assertFalse(player.method_6115());
        player.method_6033(12.0F);
        kit.heal(player);
        assertTrue(kit.healing(player));
        assertEquals(kit.appleSlot(), player.method_31548().method_67532());
        player.method_6021();
        player.method_31548().method_5447(kit.appleSlot(), new class_1799(class_1802.field_8463));
        kit.heal(player);
        assertFalse(player.method_6115());
    }

    @Test
    void anOwnedEnchantedTotemLeavesHalfHealth() {
        HeroKit.begin(player, HeroRole.SPOKE);
        // A plain totem from outside the kit leaves the value at 1, while the kit's own enchanted
        // totem sets it to 10.
        class_1799 totem = player.method_31548().method_5438(9);
        player.method_6033(1.0F);
        WemmbuBorrowedKit.protect(new net.minecraft.class_10216(), new class_1799(class_1802.field_8288), player);
        assertEquals(1.0F, player.method_6032());
        WemmbuBorrowedKit.protect(new net.minecraft.class_10216(), totem, player);
        assertEquals(10.0F, player.method_6032());
    }
}
