/*
 * Registers, when the class loads, a set of status effects and potions for every hero role except
 * WEMMBU. It also answers which role and tier an entity's active effects belong to. Tiered roles
 * get separate first and second effects and potions plus an unlock potion. Untiered roles reuse
 * the first effect and potion as the second and get a permanent unlock potion. register() puts the
 * potions in a creative tab, adds brewing recipes and then registers the networking, control and
 * army handlers.
 */
package dev.sollaro.cursed.hero;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.recipe.v1.ingredient.DefaultCustomIngredients;
import net.fabricmc.fabric.api.registry.FabricBrewingRecipeRegistryBuilder;
import net.minecraft.class_1289;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class HeroPotions {
    /**
     * Registry entries for one role. For an untiered role, second is the same entry as first and
     * secondPotion the same as firstPotion.
     */
    public record Set(HeroRole role, class_6880<class_1291> first, class_6880<class_1291> second,
                      class_6880<class_1291> unlock,
                      class_6880<class_1842> firstPotion, class_6880<class_1842> secondPotion,
                      class_6880<class_1842> unlockPotion) {
    }

    /**
     * An EnumMap iterates in role declaration order, so the scans below return the first matching
     * role in that order.
     */
    public static final Map<HeroRole, Set> SETS = new EnumMap<>(HeroRole.class);

    static {
        for (HeroRole role : HeroRole.values()) {
            if (role == HeroRole.WEMMBU) continue;
            // Example: tiered FLAME gives flame_i, flame_ii and flame_iii. Untiered SPOKE gives
            // spoke and spoke_permanent; its "spoke_ii" string is built but never registered.
            String one = role.key + (role.tiered ? "_i" : "");
            String two = role.key + "_ii";
            String three = role.key + (role.tiered ? "_iii" : "_permanent");
            class_6880<class_1291> first = effect(one, role.color);
            class_6880<class_1291> second = role.tiered ? effect(two, role.color) : first;
            // Instant effect that permanently unlocks the role for the player
            class_6880<class_1291> unlock = class_2378.method_47985(class_7923.field_41174,
                    class_2960.method_60654("uu_cursed:" + three), new class_1289(class_4081.field_18271, role.color) {
                        @Override
                        public boolean method_5572(class_3218 level, class_1309 entity, int amplifier) {
                            // Only players are unlocked; any other entity gets nothing from this
                            // effect.
                            if (entity instanceof class_3222 player) HeroControl.unlock(player, role);
                            return false;
                        }

                        @Override
                        public void method_5564(class_3218 level, class_1297 source, class_1297 indirect,
                                                class_1309 entity, int amplifier, double strength) {
                            // Unlocks only when the strength passed in is above zero.
                            if (strength > 0.0 && entity instanceof class_3222 player) HeroControl.unlock(player, role);
                        }
                    });
            class_6880<class_1842> firstPotion = potion(one, first, 300);
            class_6880<class_1842> secondPotion = role.tiered ? potion(two, second, 180) : firstPotion;
            // A duration of 0 becomes 1 tick in potion(), which is enough to carry the unlock
            // effect.
            class_6880<class_1842> thirdPotion = potion(three, unlock, 0);
            SETS.put(role, new Set(role, first, second, unlock, firstPotion, secondPotion, thirdPotion));
        }
    }

    private static class_6880<class_1291> effect(String id, int color) {
        class_1291 effect = new class_1291(class_4081.field_18271, color) {};
        // Only flame effects carry modifiers: +3 attack and 0.1 speed for flame_i, and +6 and 0.18
        // for flame_ii. Each has its own modifier operation.
        if (id.startsWith("flame")) {
            effect.method_5566(class_5134.field_23721,
                    class_2960.method_60654("uu_cursed:" + id + "_attack"),
                    id.endsWith("_ii") ? 6.0 : 3.0, class_1322.class_1323.field_6328);
            effect.method_5566(class_5134.field_23719,
                    class_2960.method_60654("uu_cursed:" + id + "_speed"),
                    id.endsWith("_ii") ? 0.18 : 0.1, class_1322.class_1323.field_6331);
        }
        // Modifier ids are built from the effect id, so each tier's modifiers get their own ids.
        return class_2378.method_47985(class_7923.field_41174,
                class_2960.method_60654("uu_cursed:" + id), effect);
    }

    private static class_6880<class_1842> potion(String id, class_6880<class_1291> effect, int seconds) {
        return class_2378.method_47985(class_7923.field_41179,
                class_2960.method_60654("uu_cursed:" + id),
                new class_1842(id, new class_1293(effect, Math.max(1, seconds * 20), 0,
                        false, seconds > 0, true)));
    }

    public static HeroRole role(class_1309 player) {
        for (Set set : SETS.values()) {
            // For untiered roles second is first, so this test just checks the same effect twice.
            if (player.method_6059(set.first()) || player.method_6059(set.second())) return set.role();
        }
        // Null means the entity has no first or second effect from any set.
        return null;
    }

    public static HeroRole role(class_6880<class_1291> effect) {
        for (Set set : SETS.values()) {
            // Matches by entry equality against first or second only; an unlock effect never maps
            // to a role.
            if (set.first().equals(effect) || set.second().equals(effect)) return set.role();
        }
        return null;
    }

    public static int mode(class_1309 player) {
        HeroRole role = role(player);
        // Returns 0 with no role, 2 for a tiered role whose second effect is present, and 1
        // otherwise. An entity with both tier effects reports 2.
        return role == null ? 0 : role.tiered && player.method_6059(SETS.get(role).second()) ? 2 : 1;
    }

    public static class_6880<class_1291> active(class_1309 player) {
        HeroRole role = role(player);
        // Follows mode(), so mode 2 yields the second effect and mode 1 the first.
        return role == null ? null : mode(player) == 2 ? SETS.get(role).second() : SETS.get(role).first();
    }

    public static void clear(class_1309 player) {
        for (Set set : SETS.values()) {
            player.method_6016(set.first());
            // Untiered sets skip a second removal because second is the same effect.
            if (set.role().tiered) player.method_6016(set.second());
        }
    }

    public static void register() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41061).register(entries -> {
            for (Set set : SETS.values()) {
                // Untiered roles leave out secondPotion because it is the same entry as
                // firstPotion. Each potion is added in both item forms.
                for (class_6880<class_1842> potion : set.role().tiered
                        ? List.of(set.firstPotion(), set.secondPotion(), set.unlockPotion())
                        : List.of(set.firstPotion(), set.unlockPotion())) {
                    for (class_1792 item : List.of(class_1802.field_8574, class_1802.field_8436)) {
                        entries.method_45420(class_1844.method_57400(item, potion));
                    }
                }
            }
        });
        FabricBrewingRecipeRegistryBuilder.BUILD.register(builder -> {
            for (Set set : SETS.values()) {
                // ASH brews from the class_1847.field_8999 potion with an ingredient that matches
                // either of two specific potion bottles.
                if (set.role() == HeroRole.ASH) {
                    class_1856 invisibility = DefaultCustomIngredients.any(
                            DefaultCustomIngredients.components(class_1844.method_57400(
                                    class_1802.field_8574, class_1847.field_8997)),
                            DefaultCustomIngredients.components(class_1844.method_57400(
                                    class_1802.field_8574, class_1847.field_9000)));
                    builder.registerPotionRecipe(class_1847.field_8999, invisibility, set.firstPotion());
                } else {
                    // Every role that reaches this switch has a case, because SETS leaves out
                    // WEMMBU and ASH is handled above.
                    class_1792 ingredient = switch (set.role()) {
                        case FLAME -> class_1802.field_47831;
                        case JADEN -> class_1802.field_8429;
                        case SPOKE -> class_1802.field_8288;
                        case LETTUCE -> class_1802.field_8255;
                        default -> throw new IllegalStateException();
                    };
                    builder.method_59705(class_1847.field_8999, ingredient, set.firstPotion());
                }
                // Tiered roles brew the second potion from the first and the unlock potion from
                // the class_1847.field_8999 potion. Untiered roles brew the unlock potion from the
                // first.
                if (set.role().tiered) {
                    builder.method_59705(set.firstPotion(),
                            set.role() == HeroRole.FLAME ? class_1802.field_8069 : class_1802.field_8705,
                            set.secondPotion());
                    builder.method_59705(class_1847.field_8999,
                            set.role() == HeroRole.FLAME ? class_1802.field_22022 : class_1802.field_8547,
                            set.unlockPotion());
                } else {
                    builder.method_59705(set.firstPotion(), class_1802.field_8137, set.unlockPotion());
                }
            }
        });
        HeroNetworking.register();
        HeroControl.register();
        HeroArmies.register();
    }

    private HeroPotions() {}
}
