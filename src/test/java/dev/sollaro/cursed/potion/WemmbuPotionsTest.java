/*
 * Covers the potion side of the mod: brewing recipes for the Wemmbu and hero potions, the
 * item-group event that edits two creative tabs, reading a player's mode and hero role from active
 * effects, and the unlock effects. potion builds a stack of an item holding a given potion, and
 * contents reads that potion back from component field_49651. Most checks therefore compare potion
 * holders with assertSame.
 */
package dev.sollaro.cursed.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroRole;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.BrewingRecipeRegistry;
import net.minecraft.class_1847;
import net.minecraft.class_3218;
import net.minecraft.class_6880;
import net.minecraft.class_7706;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class WemmbuPotionsTest {
    private final class_3218 world = new class_3218();

    WemmbuPotionsTest() {
        ModStart.once();
    }

    private static class_1799 potion(class_1792 item, class_6880<class_1842> potion) {
        return class_1844.method_57400(item, potion);
    }

    private static class_6880<class_1842> contents(class_1799 stack) {
        // orElseThrow fails the test here when the stack carries no potion, rather than letting an
        // empty value be compared.
        return stack.method_58694(class_9334.field_49651).comp_2378().orElseThrow();
    }

    @Test
    void brewingTheRegisteredRecipesGivesTheWemmbuAndHeroPotions() {
        BrewingRecipeRegistry brewing = BrewingRecipeRegistry.create();
        class_1799 awkward = potion(class_1802.field_8574, class_1847.field_8999);
        class_1799 first = brewing.brew(new class_1799(class_1802.field_8639), awkward);
        assertSame(WemmbuPotions.I_300, contents(first));
        assertSame(WemmbuPotions.II_180, contents(brewing.brew(new class_1799(class_1802.field_8833), first)));
        // Brewed onto a field_8436 stack, field_49814 gives III_UNLOCK, and the result keeps the
        // input's item.
        class_1799 splash = brewing.brew(new class_1799(class_1802.field_49814), potion(class_1802.field_8436, class_1847.field_8999));
        assertSame(WemmbuPotions.III_UNLOCK, contents(splash));
        assertTrue(splash.method_31574(class_1802.field_8436));
        HeroPotions.Set flame = HeroPotions.SETS.get(HeroRole.FLAME);
        class_1799 flameI = brewing.brew(new class_1799(class_1802.field_47831), awkward);
        assertSame(flame.firstPotion(), contents(flameI));
        assertSame(flame.secondPotion(), contents(brewing.brew(new class_1799(class_1802.field_8069), flameI)));
        assertSame(flame.unlockPotion(), contents(brewing.brew(new class_1799(class_1802.field_22022), awkward)));
        HeroPotions.Set spoke = HeroPotions.SETS.get(HeroRole.SPOKE);
        class_1799 spokeI = brewing.brew(new class_1799(class_1802.field_8288), awkward);
        assertSame(spoke.unlockPotion(), contents(brewing.brew(new class_1799(class_1802.field_8137), spokeI)));
        // Either invisibility potion brews Ash; another potion as ingredient brews nothing.
        for (class_6880<class_1842> invisibility : List.of(class_1847.field_8997, class_1847.field_9000)) {
            assertSame(HeroPotions.SETS.get(HeroRole.ASH).firstPotion(),
                    contents(brewing.brew(potion(class_1802.field_8574, invisibility), awkward)));
        }
        // When no recipe matches, brew returns the same input instance, so assertSame with awkward
        // is the check for nothing brewed.
        assertSame(awkward, brewing.brew(potion(class_1802.field_8574, class_1847.field_8999), awkward));
        // Tier II is brewed from tier I only: the elytra does nothing to the awkward potion.
        assertSame(awkward, brewing.brew(new class_1799(class_1802.field_8833), awkward));
    }

    @Test
    void theToolsTabListsTheCurrentPotionsInBothFormsAndDropsLegacyOnesFromBothTabs() {
        // The tools tab is seeded with the legacy I_60 and II_30, a field_8999 potion and a plain
        // field_8639 stack. After the event, only the legacy potions may be gone, and each current
        // potion must be present in both forms.
        FabricItemGroupEntries tools = new FabricItemGroupEntries();
        tools.method_45420(potion(class_1802.field_8574, WemmbuPotions.I_60));
        tools.method_45420(potion(class_1802.field_8574, WemmbuPotions.II_30));
        tools.method_45420(potion(class_1802.field_8574, class_1847.field_8999));
        tools.method_45420(new class_1799(class_1802.field_8639));
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41061).invoker().modifyEntries(tools);
        List<class_6880<class_1842>> shown = tools.getDisplayStacks().stream()
                .filter(stack -> stack.method_57826(class_9334.field_49651)).map(WemmbuPotionsTest::contents).toList();
        assertFalse(shown.contains(WemmbuPotions.I_60) || shown.contains(WemmbuPotions.II_30));
        for (class_6880<class_1842> current : WemmbuPotions.ALL) {
            // Exactly 2 for each entry of WemmbuPotions.ALL: no form missing and none duplicated.
            assertEquals(2, shown.stream().filter(current::equals).count());
        }
        assertTrue(shown.contains(class_1847.field_8999));
        assertTrue(tools.getDisplayStacks().stream().anyMatch(stack -> stack.method_31574(class_1802.field_8639)));
        // Flame's three potions and Spoke's two, each as potion and splash.
        assertEquals(6, shown.stream().filter(p -> HeroPotions.SETS.get(HeroRole.FLAME).firstPotion() == p
                || HeroPotions.SETS.get(HeroRole.FLAME).secondPotion() == p || HeroPotions.SETS.get(HeroRole.FLAME).unlockPotion() == p).count());
        assertEquals(4, shown.stream().filter(p -> HeroPotions.SETS.get(HeroRole.SPOKE).firstPotion() == p
                || HeroPotions.SETS.get(HeroRole.SPOKE).unlockPotion() == p).count());
        FabricItemGroupEntries food = new FabricItemGroupEntries();
        food.method_45420(potion(class_1802.field_8436, WemmbuPotions.I_180));
        // The search list is seeded directly so that the food-tab check covers both lists; I_180
        // and II_60 are expected to be removed from both.
        food.getSearchTabStacks().add(potion(class_1802.field_8574, WemmbuPotions.II_60));
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).invoker().modifyEntries(food);
        assertTrue(food.getDisplayStacks().isEmpty() && food.getSearchTabStacks().isEmpty());
    }

    @Test
    void modeReadsIIBeforeIAndOnlyIAndIICountAsWemmbuEffects() {
        ModdedPlayer player = new ModdedPlayer(world, "Tester");
        assertEquals(0, WemmbuPotions.mode(player));
        player.method_6092(new class_1293(WemmbuPotions.I, 100, 0));
        assertEquals(1, WemmbuPotions.mode(player));
        player.method_6092(new class_1293(WemmbuPotions.II, 100, 0));
        assertEquals(2, WemmbuPotions.mode(player));
        assertTrue(WemmbuPotions.wemmbu(WemmbuPotions.I) && WemmbuPotions.wemmbu(WemmbuPotions.II));
        // III comes from the same class but is not counted by wemmbu.
        assertFalse(WemmbuPotions.wemmbu(WemmbuPotions.III));
    }

    @Test
    void heroRolesPreferTheEarliestRoleAndOnlyTieredRolesHaveModeTwo() {
        ModdedPlayer player = new ModdedPlayer(world, "Tester");
        assertEquals(null, HeroPotions.role(player));
        assertEquals(0, HeroPotions.mode(player));
        HeroPotions.Set jaden = HeroPotions.SETS.get(HeroRole.JADEN);
        HeroPotions.Set ash = HeroPotions.SETS.get(HeroRole.ASH);
        player.method_6092(new class_1293(ash.first(), 100, 0));
        assertSame(HeroRole.ASH, HeroPotions.role(player));
        assertEquals(1, HeroPotions.mode(player));
        // Ash's first and second are the same effect, so Ash has no separate second tier.
        assertSame(ash.first(), ash.second());
        player.method_6092(new class_1293(jaden.second(), 100, 0));
        // JADEN is chosen while ASH's effect is still on, and Jaden's second effect lifts the mode
        // to 2.
        assertSame(HeroRole.JADEN, HeroPotions.role(player));
        assertEquals(2, HeroPotions.mode(player));
        assertSame(jaden.second(), HeroPotions.active(player));
        // role also maps a single effect: Jaden's second gives JADEN, and an unlock effect gives
        // no role.
        assertSame(HeroRole.JADEN, HeroPotions.role(jaden.second()));
        assertEquals(null, HeroPotions.role(jaden.unlock()));
        HeroPotions.clear(player);
        assertEquals(null, HeroPotions.role(player));
    }

    @Test
    void theUnlockEffectsUnlockOnlyServerPlayersAndOnlyForAPositiveSplashStrength() {
        ModdedPlayer player = new ModdedPlayer(world, "Tester");
        var wemmbu = WemmbuPotions.III.comp_349();
        wemmbu.method_5564(world, null, null, player, 0, 0.0);
        // Strength 0.0 leaves the player locked. After a 1.0 splash on a class_1308 and a 0.5
        // splash on the player it is unlocked, so a fraction above 0 is enough.
        assertFalse(WemmbuControl.unlocked(player));
        wemmbu.method_5564(world, null, null, new class_1308(null, world), 0, 1.0);
        wemmbu.method_5564(world, null, null, player, 0, 0.5);
        assertTrue(WemmbuControl.unlocked(player));
        var spoke = HeroPotions.SETS.get(HeroRole.SPOKE).unlock().comp_349();
        spoke.method_5564(world, null, null, player, 0, 0.0);
        // A zero-strength splash sets no hero bit, so uuHeroUnlocks stays 0.
        assertEquals(0, player.uuHeroUnlocks());
        // Drunk, the effect unlocks on its first update and then ends.
        assertFalse(spoke.method_5572(world, player, 0));
        assertEquals(HeroRole.SPOKE.bit(), player.uuHeroUnlocks());
        // uuHeroUnlocks holds only SPOKE's bit, yet HeroControl.unlocks also reports WEMMBU's bit.
        // That bit comes from the Wemmbu unlock above, which is kept apart from the hero bits.
        assertEquals(HeroRole.SPOKE.bit() | HeroRole.WEMMBU.bit(), dev.sollaro.cursed.hero.HeroControl.unlocks(player));
    }
}
