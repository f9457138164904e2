/*
 * Checks the kit WemmbuBorrowedKit lends a ModdedPlayer under WemmbuPotions.II, and that each way
 * of ending the loan returns the player's own stacks. The constructor seeds known stacks and
 * snapshots them with contents. Each test calls smash to lend the kit, then ends the loan by
 * removing the effect, by death, by release or after a save and load, and compares against the
 * snapshot. JUnit makes a new instance for each test method, so world, player and before are never
 * shared between tests.
 */
package dev.sollaro.cursed.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.item.UUItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class WemmbuBorrowedKitTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Tester");
    /**
     * Snapshot taken as the constructor's last step; a stack seeded after it would not be covered
     * by the restore checks.
     */
    private final List<class_1799> before;

    WemmbuBorrowedKitTest() {
        ModStart.once();
        // Distinct items with counts 1, 5, 30 and 3 make a stack put back in the wrong slot, or
        // with a lost count, fail the comparison.
        player.method_31548().method_61496(2);
        player.method_31548().method_5447(2, new class_1799(class_1802.field_8102));
        player.method_31548().method_5447(8, new class_1799(class_1802.field_8463, 5));
        player.method_31548().method_5447(9, new class_1799(class_1802.field_8129, 30));
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));
        player.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8634, 3));
        before = contents(player);
    }

    /** Every inventory slot, then every equipment slot but the main hand. */
    static List<class_1799> contents(ModdedPlayer player) {
        // The order is fixed, indices 0 to 35 then equipment in values() order, so two snapshots
        // line up index by index. assertEquals on two snapshots relies on class_1799.equals for
        // each element.
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < 36; i++) stacks.add(player.method_31548().method_5438(i));
        for (class_1304 slot : class_1304.values()) if (slot != class_1304.field_6173) stacks.add(player.method_6118(slot));
        return stacks;
    }

    private void smash() {
        // Adds the effect with duration -1 and amplifier 0, then calls maintain; after this pair,
        // get returns the lent kit.
        player.method_6092(new class_1293(WemmbuPotions.II, -1, 0));
        WemmbuBorrowedKit.maintain(player);
    }

    @Test
    void aKitLentInSmashModeGoesBackToTheOriginalsWhenTheModeEnds() {
        smash();
        WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
        assertTrue(WemmbuBorrowedKit.temporary(player.method_6047()));
        assertTrue(player.method_6047().method_31574(class_1802.field_49814));
        assertTrue(player.method_6118(class_1304.field_6174).method_31574(class_1802.field_22028));
        assertTrue(player.method_6079().method_31574(class_1802.field_8288));
        // A fresh kit gives 10 for either value of the flag, and 64 apples.
        assertEquals(10, kit.cannonCount(player, false));
        assertEquals(10, kit.cannonCount(player, true));
        assertEquals(64, kit.apples(player));
        // The originals displaced from slots the kit took come back on release: nothing is lost.
        player.method_6016(WemmbuPotions.II);
        // With II gone, a single maintain call ends the loan and get turns null.
        WemmbuBorrowedKit.maintain(player);
        assertNull(WemmbuBorrowedKit.get(player));
        assertEquals(before, contents(player));
    }

    @Test
    void aDeadPlayerLosesTheKitAtOnce() {
        smash();
        // Health is set to 0.0F while II is still active, so maintain has to end the loan on that
        // alone.
        player.method_6033(0.0F);
        WemmbuBorrowedKit.maintain(player);
        assertNull(WemmbuBorrowedKit.get(player));
        assertEquals(before, contents(player));
    }

    @Test
    void loanedStacksMovedAnywhereAreTakenBackAndNeverReturnedAsLeftovers() {
        smash();
        // Lent copies are spread past the kit's own slots: the cannon, found by
        // WemmbuEquipment.find, goes to slot 20; the main-hand stack goes to field_7512 via
        // method_34254; the field_6169 stack goes to field_6166.
        class_1799 moved = player.method_31548().method_5438(WemmbuEquipment.find(player, stack -> stack.method_31574(UUItems.WEMMBU_ORBITAL_CANNON)));
        player.method_31548().method_5447(20, moved.method_7972());
        player.field_7512.method_34254(player.method_6047().method_7972());
        player.method_5673(class_1304.field_6166, player.method_6118(class_1304.field_6169).method_7972());
        WemmbuBorrowedKit.release(player, true);
        // release must strip these copies wherever they went, not only empty the slots the kit
        // filled.
        assertFalse(contents(player).stream().anyMatch(WemmbuBorrowedKit::temporary));
        assertTrue(player.field_7512.method_34255().method_7960());
    }

    @Test
    void aSavedKitLoadsBackAndItsReleaseRestoresTheOriginals() {
        smash();
        Map<String, Object> data = new LinkedHashMap<>();
        WemmbuBorrowedKit.save(player, new class_11372(data));
        // Dropping the in-memory kit means get below can be non-null only if load rebuilt the kit
        // from the saved map.
        player.uuBorrowedKit(null);
        WemmbuBorrowedKit.load(player, new class_11368(data));
        assertNotSame(null, WemmbuBorrowedKit.get(player));
        WemmbuBorrowedKit.release(player, true);
        List<class_1799> after = contents(player);
        // Checked slot by slot with method_31577, naming the index on failure, instead of with
        // List.equals.
        for (int i = 0; i < after.size(); i++) {
            assertTrue(class_1799.method_31577(before.get(i), after.get(i)), "slot " + i);
        }
    }

    @Test
    void loadRejectsSlotsOutOfRangeOrClashingWithTheHandSlot() {
        // Worked case: hand_slot 12 comes back as 8. spare_slot and rocket_slot, both 8, then
        // clash with it and become -1, and rockets_issued turns false. weapon_slots [8, 3, 4, 5]
        // comes back as [3, 4], and combat_supplies_issued turns false.
        Map<String, Object> kit = new LinkedHashMap<>();
        kit.put("hand_slot", 12);
        kit.put("spare_slot", 8);
        kit.put("rocket_slot", 8);
        kit.put("rockets_issued", true);
        kit.put("weapon_slots", new int[] {8, 3, 4, 5});
        kit.put("combat_supplies_issued", true);
        kit.put("breach_slot", 3);
        kit.put("sword_slot", 6);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uu_wemmbu_kit", kit);
        WemmbuBorrowedKit.load(player, new class_11368(data));
        Map<String, Object> saved = new LinkedHashMap<>();
        WemmbuBorrowedKit.save(player, new class_11372(saved));
        @SuppressWarnings("unchecked")
        Map<String, Object> back = (Map<String, Object>) saved.get("uu_wemmbu_kit");
        assertEquals(8, back.get("hand_slot"));
        assertEquals(-1, back.get("spare_slot"));
        assertEquals(-1, back.get("rocket_slot"));
        assertEquals(false, back.get("rockets_issued"));
        assertEquals(List.of(3, 4), java.util.Arrays.stream((int[]) back.get("weapon_slots")).boxed().toList());
        assertEquals(false, back.get("combat_supplies_issued"));
        // Data without a uu_wemmbu_kit entry leaves the kit loaded just before in place.
        WemmbuBorrowedKit.load(player, new class_11368(new LinkedHashMap<>()));
        assertNotSame(null, WemmbuBorrowedKit.get(player));
    }

    @Test
    void loanedStacksCannotBeClickedOrUsedOnArmorStands() {
        smash();
        int hand = player.method_31548().method_67532();
        // While the kit is lent, the slot reported by method_67532 is blocked for this click type
        // and slot 30 is not.
        assertTrue(WemmbuBorrowedKit.blocksClick(player, -1, hand, class_1713.field_7791));
        assertFalse(WemmbuBorrowedKit.blocksClick(player, -1, 30, class_1713.field_7791));
        class_1269 used = UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808,
                new class_1531(null, world), null);
        // The result is field_5814 while the kit is out and field_5811 after release; both are
        // checked by identity.
        assertSame(class_1269.field_5814, used);
        WemmbuBorrowedKit.release(player, true);
        assertSame(class_1269.field_5811, UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808,
                new class_1531(null, world), null));
    }
}
