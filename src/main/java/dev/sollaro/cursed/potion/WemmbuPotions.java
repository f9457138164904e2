package dev.sollaro.cursed.potion;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;
import net.minecraft.class_1289;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_6880;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class WemmbuPotions {
    public static final class_6880<class_1291> I = effect("wemmbu_i", 0xA75BE5);
    public static final class_6880<class_1291> II = effect("wemmbu_ii", 0x6625BB);
    public static final class_6880<class_1291> III = class_2378.method_47985(class_7923.field_41174,
        class_2960.method_60654("uu_cursed:wemmbu_iii"),
        new class_1289(class_4081.field_18271, 0xE1B64B) {
            // Each call unlocks a server player and does nothing for other entities; the result is
            // false in every case.
            @Override
            public boolean method_5572(class_3218 level, class_1309 entity, int amplifier) {
                if (entity instanceof class_3222 player) {
                    WemmbuControl.unlock(player);
                }
                return false;
            }

            // The instant path unlocks only when strength is above zero, so a zero-strength
            // application does nothing.
            @Override
            public void method_5564(
                class_3218 level, class_1297 source, class_1297 indirect, class_1309 entity,
                int amplifier, double strength) {
                if (strength > 0.0
                    && entity instanceof class_3222 player) {
                    WemmbuControl.unlock(player);
                }
            }
        });
    public static final class_6880<class_1842> I_60 = potion("wemmbu_i_60", "wemmbu_i", I, 300);
    public static final class_6880<class_1842> I_180 = potion("wemmbu_i_180", "wemmbu_i", I, 300);
    public static final class_6880<class_1842> I_300 = potion("wemmbu_i_300", "wemmbu_i", I, 300);
    public static final class_6880<class_1842> II_30 = potion("wemmbu_ii_30", "wemmbu_ii", II, 180);
    public static final class_6880<class_1842> II_60 = potion("wemmbu_ii_60", "wemmbu_ii", II, 180);
    public static final class_6880<class_1842> II_180 = potion("wemmbu_ii_180", "wemmbu_ii", II, 180);
    /**
     * Uses the same id path as effect III, but in the potion registry. Its instance has duration 1
     * and amplifier 0, with the last three flags set false, false, true, unlike potion's false,
     * true, true.
     */
    public static final class_6880<class_1842> III_UNLOCK = class_2378.method_47985(
        class_7923.field_41179,
        class_2960.method_60654("uu_cursed:wemmbu_iii"),
        new class_1842("wemmbu_iii", new class_1293(III, 1, 0, false, false, true)));
    /**
     * This order sets the order in the creative tab, where each potion is added as both items in
     * turn.
     */
    public static final List<class_6880<class_1842>> ALL = List.of(I_300, II_180, III_UNLOCK);

    private static class_6880<class_1291> effect(String id, int color) {
        return class_2378.method_47985(class_7923.field_41174,
            class_2960.method_60654("uu_cursed:" + id),
            new class_1291(class_4081.field_18271, color) {});
    }

    private static class_6880<class_1842> potion(String id, String name, class_6880<class_1291> effect, int seconds) {
        return class_2378.method_47985(class_7923.field_41179,
            class_2960.method_60654("uu_cursed:" + id),
            new class_1842(name, new class_1293(effect, seconds * 20, 0, false, true, true)));
    }

    /**
     * II takes precedence, so a player with both effects reports 2.
     */
    public static int mode(class_1657 player) {
        return player.method_6059(II) ? 2 : player.method_6059(I) ? 1 : 0;
    }

    /**
     * III_UNLOCK's effect, III, is not counted here.
     */
    public static boolean wemmbu(class_6880<class_1291> effect) {
        return effect.equals(I) || effect.equals(II);
    }

    public static void register() {
        FabricBrewingRecipeRegistryBuilder.BUILD.register(builder -> {
            // I_300 is brewed from a base potion and then upgraded to II_180; III_UNLOCK comes
            // from the same base with a different ingredient.
            builder.method_59705(class_1847.field_8999, class_1802.field_8639, I_300);
            builder.method_59705(I_300, class_1802.field_8833, II_180);
            builder.method_59705(class_1847.field_8999, class_1802.field_49814, III_UNLOCK);
        });
        // Legacy potions are removed from both tabs' display and search lists, but only
        // field_41061 gets the three current potions added back.
        for (var tab : List.of(class_7706.field_41061, class_7706.field_40202)) {
            ItemGroupEvents.modifyEntriesEvent(tab).register(entries -> {
                entries.getDisplayStacks().removeIf(WemmbuPotions::legacy);
                entries.getSearchTabStacks().removeIf(WemmbuPotions::legacy);
                if (tab.equals(class_7706.field_41061)) {
                    for (var potion : ALL) {
                        for (var item : List.of(class_1802.field_8574, class_1802.field_8436)) {
                            entries.method_45420(class_1844.method_57400(item, potion));
                        }
                    }
                }
            });
        }
        // Networking, the borrowed kit, control and cannon tactics are all started from here, so
        // one register call wires every Wemmbu system listed.
        WemmbuNetworking.register();
        WemmbuBorrowedKit.register();
        WemmbuControl.register();
        WemmbuCannonTactics.register();
    }

    /**
     * Stacks with no potion contents, or with contents but no potion, are kept. Only the four ids
     * not used by the recipes or the tab list are removed.
     */
    private static boolean legacy(class_1799 stack) {
        var contents = stack.method_58694(class_9334.field_49651);
        if (contents == null || contents.comp_2378().isEmpty()) {
            return false;
        }
        var potion = contents.comp_2378().get();
        return potion.equals(I_60) || potion.equals(I_180)
            || potion.equals(II_30) || potion.equals(II_60);
    }

    private WemmbuPotions() {
    }
}
