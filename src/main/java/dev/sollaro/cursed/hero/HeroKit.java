/*
 * Swaps a player's hotbar and five equipment slots for a loadout chosen by HeroRole, keeps that
 * loadout topped up, and later puts the player's own stacks back. begin saves the originals into a
 * HeroKit attached to the player through HeroHolder. It then fills the slots with stacks from the
 * factory methods, each tagged by mark with the player's UUID so owned can tell loaned stacks
 * apart. While the kit is attached, maintain, heal and protect keep it going. release strips every
 * owned stack and returns the saved ones, and save and load write the kit's fields to and from a
 * "uu_hero_kit" child so it can be reattached.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.battle.Reinforcements;
import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuEquipment;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.class_10216;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3902;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class HeroKit {
    /**
     * Custom-data key under which mark stores the owner's UUID string; owned compares it with the
     * player's UUID, so a stack without that exact string is not treated as part of this player's
     * kit.
     */
    public static final String OWNER = "uu_wemmbu_loan";
    /**
     * Boolean custom-data key, set by begin only on the slot 9 stack in the branch for roles other
     * than FLAME and JADEN; protect reads it to pick the half-health revival, and maintain reads
     * it to decide whether to move slot 9 into the field_6171 slot.
     */
    public static final String ENCHANTED = "uu_hero_enchanted_totem";
    // Set while the saved effect is re-applied after a totem is used.
    private static final ThreadLocal<Boolean> RESTORING =
            ThreadLocal.withInitial(() -> false);
    /**
     * Original stacks keyed by inventory slot, captured by begin before it overwrites them. A
     * TreeMap, so release and save walk them in ascending slot order. begin saves slots 0–8, plus
     * 9–11 for FLAME and 9 for roles outside FLAME and JADEN.
     */
    private final Map<Integer, class_1799> inventory = new TreeMap<>();
    /**
     * Original stacks of the five slots begin replaces, put back by release.
     */
    private final Map<class_1304, class_1799> equipment =
            new EnumMap<>(class_1304.class);
    public HeroRole role;
    /**
     * Hotbar slot selected when begin ran, reselected by release; load clamps it to 0–8.
     */
    private int selected;
    /**
     * Earliest world time at which heal may start eating again; each successful start moves it 40
     * ahead.
     */
    private long foodAt;
    /**
     * True only when begin issued the enchanted stack in slot 9; maintain checks it before moving
     * that slot into the field_6171 slot.
     */
    private boolean enchantedIssued;

    private HeroKit(HeroRole role) { this.role = role; }

    /**
     * Reads the kit stored on the player through the HeroHolder cast; release, protect and save
     * treat null as no active kit.
     */
    public static HeroKit get(class_3222 player) {
        return ((HeroHolder) player).uuHeroKit();
    }

    public static boolean restoring() { return RESTORING.get(); }

    /**
     * Reads the OWNER string from the stack's custom data and compares it with the player's UUID
     * string; a stack with no custom data is never owned.
     */
    public static boolean owned(class_3222 player, class_1799 stack) {
        class_9279 data = stack.method_58694(class_9334.field_49628);
        return data != null
                && player.method_5667().toString().equals(
                        data.method_57461().method_68564(OWNER, ""));
    }

    public static boolean enchanted(class_1799 stack) {
        class_9279 data = stack.method_58694(class_9334.field_49628);
        return data != null && data.method_57461().method_68566(ENCHANTED, false);
    }

    /**
     * The previous kit and the Wemmbu borrowed kit are released first, so the originals saved
     * below are the player's own stacks rather than loaned ones.
     */
    public static HeroKit begin(class_3222 player, HeroRole role) {
        release(player);
        WemmbuBorrowedKit.release(player, true);
        HeroKit kit = new HeroKit(role);
        kit.selected = player.method_31548().method_67532();
        for (int i = 0; i < 9; i++) {
            kit.inventory.put(i, player.method_31548().method_5438(i));
        }
        for (class_1304 slot : List.of(class_1304.field_6169,
                class_1304.field_6174, class_1304.field_6172, class_1304.field_6166,
                class_1304.field_6171)) {
            kit.equipment.put(slot, player.method_6118(slot));
        }
        ((HeroHolder) player).uuHeroKit(kit);
        // The originals are already recorded and the kit attached, so emptying the hotbar here
        // leaves unused slots blank: slot 8 for FLAME and JADEN, and more for the other roles.
        for (int i = 0; i < 9; i++) {
            player.method_31548().method_5447(i, class_1799.field_8037);
        }
        for (class_1304 slot : List.of(class_1304.field_6169,
                class_1304.field_6174, class_1304.field_6172, class_1304.field_6166)) {
            player.method_5673(slot, armor(player, role, slot));
        }
        // The field_6171 slot gets ten of the same item later named totem. If ten exceeds that
        // item's limit, consumable raises the limit component to 64; the next line then sets that
        // component to 16 on the stack read back through method_6079.
        player.method_5673(class_1304.field_6171,
                consumable(player, class_1802.field_8288, 10));
        player.method_6079().method_57379(class_9334.field_50071, 16);
        if (role == HeroRole.FLAME) {
            kit.put(player, 0, sword(player, role));
            kit.put(player, 1, axe(player));
            kit.put(player, 2, bow(player));
            kit.put(player, 3, consumable(player, class_1802.field_8107, 64));
            kit.put(player, 4,
                    consumable(player, class_1802.field_8129, 64));
            kit.put(player, 5,
                    consumable(player, class_1802.field_8069, 64));
            kit.put(player, 6,
                    consumable(player, class_1802.field_8634, 64));
            kit.put(player, 7, consumable(player, class_1802.field_8463, 64));
            // FLAME also takes slots 9–11, recording each original before overwriting it. These
            // three reserve stacks of the slot 3 item are what maintain pulls into slot 3 when it
            // empties.
            for (int i = 9; i <= 11; i++) {
                kit.inventory.put(i, player.method_31548().method_5438(i));
                kit.put(player, i, consumable(player, class_1802.field_8107, 64));
            }
        } else if (role == HeroRole.JADEN) {
            // JADEN's weapons start from item and get extra enchantments added; the slot 3 item
            // placed below is one of the two kinds release refuses to hand back.
            class_1799 trident = item(player, class_1802.field_8547, "Jaden_MAN");
            enchant(player, trident, class_1893.field_9104, 3);
            enchant(player, trident, class_1893.field_9106, 5);
            enchant(player, trident, class_1893.field_9101, 1);
            kit.put(player, 0, trident);
            class_1799 mace = item(player, class_1802.field_49814, "Jaden_MAN");
            enchant(player, mace, class_1893.field_50157, 5);
            enchant(player, mace, class_1893.field_50159, 3);
            enchant(player, mace, class_1893.field_9101, 1);
            kit.put(player, 1, mace);
            kit.put(player, 2, sword(player, role));
            kit.put(player, 3, item(player, class_1802.field_8705, "Jaden_MAN"));
            kit.put(player, 4,
                    consumable(player, class_1802.field_8634, 64));
            kit.put(player, 5,
                    consumable(player, class_1802.field_8463, 64));
            kit.put(player, 6,
                    consumable(player, class_1802.field_8176, 64));
            kit.put(player, 7, consumable(player, class_1802.field_8367, 16));
        } else {
            kit.put(player, 0, sword(player, role));
            kit.put(player, 1, bow(player));
            kit.put(player, 2,
                    consumable(player, class_1802.field_8634, 64));
            kit.put(player, 3,
                    consumable(player, class_1802.field_8463, 64));
            kit.put(player, 4, consumable(player, class_1802.field_8107, 64));
            if (role == HeroRole.LETTUCE) {
                // The lawShield stack is marked so owned recognises it and release strips it.
                kit.put(player, 5, mark(player, Reinforcements.lawShield(player.method_51469())));
            }
            // Slot 9 is saved before the totem goes there. The custom data exists because
            // consumable passed through mark, so the tag already holds OWNER, and ENCHANTED is
            // added beside it before the data is written back.
            kit.inventory.put(9, player.method_31548().method_5438(9));
            class_1799 totem = consumable(player, class_1802.field_8288, 1);
            class_9279 data = totem.method_58694(class_9334.field_49628);
            class_2487 tag = data.method_57461();
            tag.method_10556(ENCHANTED, true);
            totem.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
            totem.method_57379(class_9334.field_49641, true);
            totem.method_57379(class_9334.field_49631,
                    class_2561.method_43471("item.uu_cursed."
                            + role.key + "_enchanted_totem"));
            totem.method_57379(class_9334.field_54199,
                    class_2960.method_60654("uu_cursed:hero/" + role.key + "_totem"));
            kit.put(player, 9, totem);
            kit.enchantedIssued = true;
        }
        // Selecting slot 0 and syncing run after every branch, so the client sees the new hotbar
        // with the slot 0 weapon selected.
        WemmbuEquipment.select(player, 0);
        WemmbuEquipment.sync(player);
        return kit;
    }

    /**
     * An instance method that uses no kit state; it only writes the slot, so callers that want the
     * original back must record it in inventory first, as the slots 9–11 path does.
     */
    private void put(class_3222 player, int slot, class_1799 stack) {
        player.method_31548().method_5447(slot, stack);
    }

    /**
     * Replaces the stack's custom data with a new tag holding only OWNER, dropping any earlier
     * custom data. It also adds a one-line tooltip from a translation key, then returns the same
     * mutated stack.
     */
    public static class_1799 mark(class_3222 player, class_1799 stack) {
        class_2487 tag = new class_2487();
        tag.method_10582(OWNER, player.method_5667().toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        stack.method_57379(class_9334.field_49632, new class_9290(List
                .of(class_2561.method_43471("item.uu_cursed.hero_loan.tooltip"))));
        return stack;
    }

    /**
     * Every named kit piece goes through here: it is marked, given a literal name and field_49630,
     * and enchanted with field_9119 at level 3 before callers add their own enchantments.
     */
    public static class_1799 item(class_3222 player, class_1792 item, String name) {
        class_1799 stack = mark(player, new class_1799(item));
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        stack.method_57379(class_9334.field_49630,
                class_3902.field_17274);
        enchant(player, stack, class_1893.field_9119, 3);
        return stack;
    }

    /**
     * Raises the stack-limit component only when the requested count is above the stack's current
     * limit, and the new limit is never below 64. Example: count 10 on a stack limited to 1 sets
     * 64; count 64 on a stack already limited to 64 leaves it unchanged.
     */
    private static class_1799 consumable(class_3222 player, class_1792 item, int count) {
        class_1799 stack = mark(player, new class_1799(item, count));
        if (count > stack.method_7914()) {
            stack.method_57379(class_9334.field_50071, Math.max(64, count));
        }
        return stack;
    }

    /**
     * Resolves the enchantment key through the player's registry access and adds it at the given
     * level.
     */
    private static void enchant(class_3222 player, class_1799 stack, class_5321<class_1887> enchantment,
                         int level) {
        stack.method_7978(player.method_56673()
                .method_30530(class_7924.field_41265)
                .method_46747(enchantment), level);
    }

    /**
     * FLAME's sword is named "The Flame" and gets one extra enchantment; other roles use
     * role.name.
     */
    public static class_1799 sword(class_3222 player, HeroRole role) {
        class_1799 stack = item(player, class_1802.field_22022,
                role == HeroRole.FLAME ? "The Flame" : role.name);
        enchant(player, stack, class_1893.field_9118, 5);
        enchant(player, stack, class_1893.field_9115, 3);
        enchant(player, stack, class_1893.field_9124, 2);
        enchant(player, stack, class_1893.field_9110, 3);
        enchant(player, stack, class_1893.field_9101, 1);
        if (role == HeroRole.FLAME) {
            enchant(player, stack, class_1893.field_9121, 1);
        }
        return stack;
    }

    public static class_1799 axe(class_3222 player) {
        class_1799 stack = item(player, class_1802.field_22025, "Inferno");
        enchant(player, stack, class_1893.field_9118, 5);
        enchant(player, stack, class_1893.field_9131, 5);
        enchant(player, stack, class_1893.field_9101, 1);
        return stack;
    }

    public static class_1799 bow(class_3222 player) {
        class_1799 stack = item(player, class_1802.field_8102, "Incendiary");
        enchant(player, stack, class_1893.field_9103, 5);
        enchant(player, stack, class_1893.field_9126, 1);
        enchant(player, stack, class_1893.field_9116, 2);
        enchant(player, stack, class_1893.field_9101, 1);
        return stack;
    }

    /**
     * Picks the piece by slot, with the default arm covering field_6166 and any other slot, then
     * swaps in a second set for JADEN. Every role gets the base enchantments and the slot-specific
     * extras below.
     */
    public static class_1799 armor(class_3222 player, HeroRole role, class_1304 slot) {
        class_1792 item = switch (slot) {
            case field_6169 -> class_1802.field_22027;
            case field_6174 -> class_1802.field_22028;
            case field_6172 -> class_1802.field_22029;
            default -> class_1802.field_22030;
        };
        if (role == HeroRole.JADEN) {
            item = switch (slot) {
                case field_6169 -> class_1802.field_8805;
                case field_6174 -> class_1802.field_8058;
                case field_6172 -> class_1802.field_8348;
                default -> class_1802.field_8285;
            };
        }
        class_1799 stack = item(player, item, role.name);
        enchant(player, stack, class_1893.field_9111, 4);
        enchant(player, stack, class_1893.field_9101, 1);
        if (slot == class_1304.field_6166) {
            enchant(player, stack, class_1893.field_9129, 4);
            enchant(player, stack, class_1893.field_9128, 3);
            enchant(player, stack, class_1893.field_23071, 3);
        }
        if (slot == class_1304.field_6169) {
            enchant(player, stack, class_1893.field_9127, 3);
            enchant(player, stack, class_1893.field_9105, 1);
        }
        if (slot == class_1304.field_6172) {
            enchant(player, stack, class_1893.field_38223, 3);
        }
        // JADEN returns here, so its pieces carry no class_8053 component.
        if (role == HeroRole.JADEN) return stack;
        // Example: FLAME gets "gold" on field_6172 and field_6166 and "redstone" on the other two
        // slots; LETTUCE gets "quartz", ASH "amethyst", and any other role "netherite".
        String material = switch (role) {
            case FLAME -> {
                if (slot == class_1304.field_6172 || slot == class_1304.field_6166) {
                    yield "gold";
                }
                yield "redstone";
            }
            case LETTUCE -> "quartz";
            case ASH -> "amethyst";
            default -> "netherite";
        };
        String pattern = role == HeroRole.FLAME ? "rib"
                : role == HeroRole.SPOKE ? "silence" : "sentry";
        // Both ids are resolved in the default namespace through the player's registry access and
        // combined into the class_8053 value stored on the stack.
        var mat = player.method_56673()
                .method_30530(class_7924.field_42083)
                .method_46747(class_5321.method_29179(class_7924.field_42083,
                        class_2960.method_60656(material)));
        var pat = player.method_56673()
                .method_30530(class_7924.field_42082)
                .method_46747(class_5321.method_29179(class_7924.field_42082,
                        class_2960.method_60656(pattern)));
        stack.method_57379(class_9334.field_49607, new class_8053(mat, pat));
        return stack;
    }

    /**
     * Mirrors begin's layout: the field_8463 stack sits in slot 7 for FLAME, 5 for JADEN and 3 for
     * the rest, and healing checks for that same item.
     */
    public int appleSlot() {
        return role == HeroRole.FLAME ? 7
                : role == HeroRole.JADEN ? 5 : 3;
    }

    /**
     * Follows the field_8634 stack, which begin puts in slot 6, 4 or 2 for the same three cases.
     */
    public int pearlSlot() {
        return role == HeroRole.FLAME ? 6
                : role == HeroRole.JADEN ? 4 : 2;
    }

    /**
     * Rejects any slot outside 0–8 or not holding an owned stack, so heal's select fails once the
     * appleSlot stack is gone or replaced.
     */
    public boolean select(class_3222 player, int slot) {
        if (slot < 0 || slot > 8
                || !owned(player, player.method_31548().method_5438(slot))) {
            return false;
        }
        WemmbuEquipment.select(player, slot);
        return true;
    }

    /**
     * Two refills, each syncing only when it changes something. First, when the field_6171 slot is
     * empty and the issued enchanted stack is still in slot 9, it moves there. Second, for FLAME
     * with slot 3 empty, the first owned slot 3 item found in 9–11 moves in, and the return limits
     * this to one move per call.
     */
    public void maintain(class_3222 player) {
        if (player.method_6079().method_7960() && enchantedIssued
                && enchanted(player.method_31548().method_5438(9))) {
            player.method_5673(class_1304.field_6171,
                    player.method_31548().method_5438(9));
            player.method_31548().method_5447(9, class_1799.field_8037);
            WemmbuEquipment.sync(player);
        }
        if (role == HeroRole.FLAME && player.method_31548().method_5438(3).method_7960()) {
            for (int i = 9; i <= 11; i++) {
                if (owned(player, player.method_31548().method_5438(i))
                        && player.method_31548().method_5438(i)
                                .method_31574(class_1802.field_8107)) {
                    player.method_31548().method_5447(3,
                            player.method_31548().method_5438(i));
                    player.method_31548().method_5447(i, class_1799.field_8037);
                    WemmbuEquipment.sync(player);
                    return;
                }
            }
        }
    }

    /**
     * True only while the player is using an owned field_8463 stack, the item begin places at
     * appleSlot.
     */
    public boolean healing(class_3222 player) {
        return player.method_6115()
                && player.method_6030().method_31574(class_1802.field_8463)
                && owned(player, player.method_6030());
    }

    /**
     * Example: a use started at time 1000 sets foodAt to 1040, so calls before 1040 do nothing.
     * Calls also do nothing while something is in use or health is 16 or more, and nothing starts
     * if select rejects appleSlot.
     */
    public void heal(class_3222 player) {
        long now = player.method_51469().method_75260();
        if (now < foodAt || player.method_6115()
                || player.method_6032() >= 16f) return;
        if (select(player, appleSlot())) {
            player.method_6019(class_1268.field_5808);
            foodAt = now + 40L;
        }
    }

    /**
     * Special handling applies only to an owned stack used by a player with a kit; anything else
     * goes straight to the component's method_64201.
     */
    public static void protect(class_10216 protection, class_1799 used,
                        class_1309 entity) {
        if (!(entity instanceof class_3222 player)
                || get(player) == null || !owned(player, used)) {
            protection.method_64201(used, entity);
            return;
        }
        // The effect HeroPotions reports as active is copied before method_64201 runs and re-added
        // afterwards if the player is alive. RESTORING is set around the re-add so code calling
        // restoring() can tell it apart, and the finally clears it even if the re-add throws.
        var effect = HeroPotions.active(player);
        class_1293 saved = effect == null
                ? null : new class_1293(player.method_6112(effect));
        protection.method_64201(used, player);
        if (saved != null && player.method_5805()) {
            try {
                RESTORING.set(true);
                player.method_6092(saved);
            } finally {
                RESTORING.remove();
            }
        }
        // Example: with method_6063 returning 20, the enchanted stack leaves the player at 10. The
        // maintain call after this moves a waiting enchanted stack from slot 9 into the emptied
        // field_6171 slot.
        if (enchanted(used) && player.method_5805()) {
            player.method_6033(player.method_6063() * 0.5f);
        }
        get(player).maintain(player);
    }

    public static void release(class_3222 player) {
        HeroKit kit = get(player);
        if (kit == null) return;
        // Stops any in-progress use of an owned stack before that stack is removed.
        if (player.method_6115()
                && owned(player, player.method_6030())) {
            player.method_6021();
        }
        // Owned stacks are cleared from slots 0–35, from all equipment slots and from the
        // field_7512 cursor stack first. Whatever stays in a saved slot is then the player's own
        // and can be handed back.
        for (int i = 0; i < 36; i++) {
            if (owned(player, player.method_31548().method_5438(i))) {
                player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
        for (class_1304 slot : class_1304.values()) {
            if (owned(player, player.method_6118(slot))) {
                player.method_5673(slot, class_1799.field_8037);
            }
        }
        if (owned(player, player.field_7512.method_34255())) {
            player.field_7512.method_34254(class_1799.field_8037);
        }
        // Each saved stack goes back into its slot, and whatever sat there goes to give; for
        // JADEN, a field_8550 or field_8705 stack in slot 3 is discarded instead.
        for (var entry : kit.inventory.entrySet()) {
            class_1799 other = player.method_31548().method_5438(entry.getKey());
            player.method_31548().method_5447(entry.getKey(), entry.getValue());
            if (kit.role == HeroRole.JADEN && entry.getKey() == 3
                    && (other.method_31574(class_1802.field_8550)
                            || other.method_31574(class_1802.field_8705))) {
                continue;
            }
            give(player, other);
        }
        // Equipment slots are restored the same way, with each displaced stack passed to give.
        for (var entry : kit.equipment.entrySet()) {
            class_1799 other = player.method_6118(entry.getKey());
            player.method_5673(entry.getKey(), entry.getValue());
            give(player, other);
        }
        ((HeroHolder) player).uuHeroKit(null);
        // The kit is already detached when the slot saved by begin is reselected and synced.
        WemmbuEquipment.select(player, kit.selected);
        WemmbuEquipment.sync(player);
    }

    /**
     * Skips empty stacks and stacks WemmbuBorrowedKit marks temporary. The rest is inserted into
     * the inventory, and whatever insertion leaves in the stack is dropped through method_7329.
     */
    private static void give(class_3222 player, class_1799 stack) {
        if (!stack.method_7960() && !WemmbuBorrowedKit.temporary(stack)) {
            player.method_31548().method_7394(stack);
            if (!stack.method_7960()) {
                player.method_7329(stack, false, false);
            }
        }
    }

    /**
     * Writes nothing when no kit is attached. The slots array lists which slot_N keys exist so
     * load can find them; equipment entries are keyed by the slot enum's name(), which load reads
     * back the same way.
     */
    public static void save(class_3222 player, class_11372 out) {
        HeroKit kit = get(player);
        if (kit == null) return;
        class_11372 data = out.method_71461("uu_hero_kit");
        data.method_71465("role", kit.role.id);
        data.method_71465("selected", kit.selected);
        data.method_71466("food_at", kit.foodAt);
        data.method_71472("enchanted_issued", kit.enchantedIssued);
        data.method_71473("slots", kit.inventory.keySet().stream()
                .mapToInt(Integer::intValue).toArray());
        for (var entry : kit.inventory.entrySet()) {
            data.method_71468("slot_" + entry.getKey(),
                    class_1799.field_49266, entry.getValue());
        }
        for (var entry : kit.equipment.entrySet()) {
            data.method_71468(entry.getKey().name(),
                    class_1799.field_49266, entry.getValue());
        }
    }

    /**
     * A missing child, a role id that byId maps to null, or WEMMBU leaves the player without a
     * kit. selected is clamped, so 12 becomes 8 and -3 becomes 0. Listed slots outside 0–35 are
     * skipped, a listed slot with no readable stack restores as empty, and equipment slots without
     * an entry stay out of the map. The rebuilt kit is attached without changing the player's
     * current stacks.
     */
    public static void load(class_3222 player, class_11368 in) {
        Optional<class_11368> found = in.method_71420("uu_hero_kit");
        if (found.isEmpty()) return;
        class_11368 data = found.get();
        HeroRole role = HeroRole.byId(data.method_71424("role", 0));
        if (role == null || role == HeroRole.WEMMBU) return;
        HeroKit kit = new HeroKit(role);
        kit.selected = Math.clamp(data.method_71424("selected", 0), 0, 8);
        kit.foodAt = data.method_71425("food_at", 0L);
        kit.enchantedIssued = data.method_71433("enchanted_issued", false);
        for (int i : data.method_71442("slots").orElse(new int[0])) {
            if (i >= 0 && i < 36) {
                kit.inventory.put(i, data.method_71426("slot_" + i,
                        class_1799.field_49266).orElse(class_1799.field_8037));
            }
        }
        for (class_1304 slot : class_1304.values()) {
            data.method_71426(slot.name(), class_1799.field_49266)
                    .ifPresent(stack -> kit.equipment.put(slot, stack));
        }
        ((HeroHolder) player).uuHeroKit(kit);
    }
}
