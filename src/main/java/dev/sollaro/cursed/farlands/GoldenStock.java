/*
 * Builds a sorted catalogue of stock entries from the item, enchantment and potion registries and
 * gives each one a 64-bit seed hashed from its key. It then fills chests that carry the LOOT key
 * with copies of the entry their seed names. prepare must run before unpack or at can return
 * anything, because both read snapshots that prepare publishes; until then the list and map are
 * empty. The list order is the placement order: GoldenWarehouse turns an entry's index into a
 * floor and a slot, so changing the sort or the filters moves chests, while seed lookup depends
 * only on the key text.
 */
package dev.sollaro.cursed.farlands;

import dev.sollaro.cursed.UUCursed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8934;
import net.minecraft.class_9284;
import net.minecraft.class_9334;

public final class GoldenStock {
    public static final class_5321<class_52> LOOT = class_5321.method_29179(
            class_7924.field_50079, class_2960.method_60655("uu_cursed", "chests/golden_stock"));

    /**
     * One stockable thing: key is its unique text identity and the source of seed, and type
     * selects how stack decorates the item ("item" adds nothing, "book" and "potion" use variant
     * as a registry id, "gear" ignores variant).
     */
    public record Entry(String key, class_1792 item, class_2960 variant, String type, long seed) {
        /**
         * Builds a new stack on every call and looks registry entries up through the level each
         * time, so callers filling many slots or frames each get their own instance.
         */
        public class_1799 stack(class_3218 level) {
            class_1799 stack = new class_1799(item);
            if (type.equals("potion")) {
                class_6880.class_6883<class_1842> potion = level.method_30349()
                        .method_30530(class_7924.field_41215)
                        .method_46747(class_5321.method_29179(class_7924.field_41215, variant));
                stack.method_57379(class_9334.field_49651, new class_1844(potion));
            } else if (type.equals("book")) {
                class_6880.class_6883<class_1887> enchantment = level.method_30349()
                        .method_30530(class_7924.field_41265)
                        .method_46747(class_5321.method_29179(class_7924.field_41265, variant));
                class_1890.method_57531(stack, builder -> builder.method_57547(enchantment,
                        enchantment.comp_349().method_8183()));
            } else if (type.equals("gear")) {
                class_2378<class_1887> registry = level.method_30349()
                        .method_30530(class_7924.field_41265);
                // Every gear piece gets these two, each at the level returned by method_8183 of
                // its own registry value; the third enchantment is chosen from the key below.
                for (String enchantment : List.of("unbreaking", "mending")) {
                    class_6880.class_6883<class_1887> e = registry.method_46747(
                            class_5321.method_29179(class_7924.field_41265,
                                    class_2960.method_60656(enchantment)));
                    stack.method_7978(e, e.comp_349().method_8183());
                }
                // Checked in order, so the first hit wins: "enchanted/minecraft:netherite_pickaxe"
                // gives efficiency and "enchanted/minecraft:diamond_boots" matches nothing and
                // gives protection; any pickaxe key also contains "axe".
                String enchantment = key.contains("sword") ? "sharpness"
                        : key.contains("mace") ? "density"
                        : key.contains("pickaxe") || key.contains("axe") || key.contains("shovel") ? "efficiency"
                        : "protection";
                class_6880.class_6883<class_1887> e = registry.method_46747(
                        class_5321.method_29179(class_7924.field_41265,
                                class_2960.method_60656(enchantment)));
                stack.method_7978(e, e.comp_349().method_8183());
            }
            // One specific item gets an extra component whatever its type, added after the
            // enchantment step.
            if (item == class_1802.field_8639) {
                stack.method_57379(class_9334.field_49616,
                        new class_9284(3, List.of()));
            }
            // The count is set last, from method_7914 of the finished stack.
            stack.method_7939(stack.method_7914());
            return stack;
        }

        public class_2561 title() {
            return item.method_63680();
        }
    }

    /**
     * Both snapshots are replaced as whole immutable copies by prepare, so readers never see a
     * half-built list; they start empty, which makes at return null and unpack fill nothing.
     */
    private static volatile List<Entry> entries = List.of();
    private static volatile Map<Long, Entry> bySeed = Map.of();

    /**
     * Synchronized so two prepares cannot interleave; a throw leaves the previous snapshots in
     * place because they are assigned only at the end.
     */
    public static synchronized void prepare(class_3218 level) {
        List<Entry> list = new ArrayList<>();
        // Plain items: only ids in the minecraft or uu_cursed namespaces that pass supply,
        // skipping field_8162.
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (item == class_1802.field_8162 || (!id.method_12836().equals("minecraft")
                    && !id.method_12836().equals("uu_cursed")) || !supply(item, id.method_12832())) {
                continue;
            }
            add(list, id.toString(), item, null, "item");
        }
        // One book entry per enchantment, keyed "book/<enchantment id>".
        level.method_30349().method_30530(class_7924.field_41265).method_42017()
                .forEach(e -> add(list, "book/" + e.method_40237().method_29177(), class_1802.field_8598,
                        e.method_40237().method_29177(), "book"));
        // Each potion yields four entries, one per item in the list, keyed by that item's id plus
        // the potion id, so the same potion on different items gets different seeds.
        level.method_30349().method_30530(class_7924.field_41215).method_42017()
                .forEach(potionEntry -> {
                    for (class_1792 potionItem : List.of(class_1802.field_8574, class_1802.field_8436,
                            class_1802.field_8150, class_1802.field_8087)) {
                        add(list, class_7923.field_41178.method_10221(potionItem) + "/" + potionEntry.method_40237().method_29177(),
                                potionItem, potionEntry.method_40237().method_29177(), "potion");
                    }
                });
        // Sixteen gear entries, every material paired with every piece and looked up by the
        // composed id, plus the mace below.
        for (String material : List.of("diamond", "netherite")) {
            for (String tool : List.of("sword", "axe", "pickaxe", "shovel", "helmet", "chestplate", "leggings", "boots")) {
                class_2960 id = class_2960.method_60656(material + "_" + tool);
                add(list, "enchanted/" + id, class_7923.field_41178.method_63535(id), null, "gear");
            }
        }
        add(list, "enchanted/minecraft:mace", class_1802.field_49814, null, "gear");
        // Sort by priority, then by key; an entry's position here becomes its warehouse index, so
        // priority 0 keys fill the lowest floor first.
        list.sort(Comparator.comparingInt((Entry e) -> priority(e.key()))
                .thenComparing(Entry::key));
        Map<Long, Entry> map = new HashMap<>();
        for (Entry entry : list) {
            // Seeds are the lookup key for chests, so two entries hashing to the same 64 bits
            // would leave one unreachable; preparation stops instead.
            if (map.put(entry.seed, entry) != null) {
                throw new IllegalStateException("Duplicate stock identity");
            }
        }
        // Chests seeded for any plain item id still resolve, even if the item is no longer stocked
        List<Entry> legacy = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            // && binds tighter than ||, so this is the first loop's filter without the supply
            // test.
            if (item == class_1802.field_8162 || !id.method_12836().equals("minecraft")
                    && !id.method_12836().equals("uu_cursed")) {
                continue;
            }
            add(legacy, id.toString(), item, null, "item");
        }
        for (Entry entry : legacy) {
            // putIfAbsent keeps the stocked entry when a plain item appears in both lists; the two
            // share a key, so their seeds match anyway.
            map.putIfAbsent(entry.seed, entry);
        }
        UUCursed.LOGGER.info("Golden circular resource library: {} material/combat entries, {} double chests, capacity {}",
                list.size(), list.size() * GoldenWarehouse.TIERS, GoldenWarehouse.CAPACITY);
        // Checked after logging but before publishing, so an oversized catalogue is reported and
        // then rejected without replacing the current one.
        if (list.size() > GoldenWarehouse.CAPACITY) {
            throw new IllegalStateException("Golden warehouse capacity exceeded: " + list.size());
        }
        entries = List.copyOf(list);
        bySeed = Map.copyOf(map);
    }

    /**
     * field_8069 always passes and class_1826 items never do; other non-class_1747 items pass
     * unless the name contains a listed word, and class_1747 items pass only by suffix or exact
     * name. String.matches must cover the whole name, so the leading .* makes the first pattern a
     * contains test and the second an ends-with test: a class_1747 named "oak_log" passes by
     * suffix, while any other item named "filled_map" fails on "map".
     */
    private static boolean supply(class_1792 item, String name) {
        if (item == class_1802.field_8069) {
            return true;
        }
        if (item instanceof class_1826) {
            return false;
        }
        if (!(item instanceof class_1747)) {
            return !name.matches(".*(music_disc|pottery_sherd|banner_pattern|painting|boat|raft|minecart|armor_stand|knowledge_book|debug_stick|bundle|map|sherd|horn).*");
        }
        return name.matches(".*(_ore|_block|_log|_wood|_stem|_hyphae|_planks|_leaves|_sapling|_bed|_wool|_seeds|_concrete_powder)$")
                || Set.of("stone", "cobblestone", "deepslate", "cobbled_deepslate", "granite", "diorite", "andesite",
                "tuff", "calcite", "dripstone_block", "dirt", "coarse_dirt", "rooted_dirt", "grass_block", "podzol",
                "mycelium", "sand", "red_sand", "gravel", "clay", "mud", "moss_block", "obsidian", "crying_obsidian",
                "netherrack", "soul_sand", "soul_soil", "basalt", "blackstone", "end_stone", "glowstone", "snow", "snow_block",
                "ice", "packed_ice", "blue_ice", "sponge", "wet_sponge", "glass", "cactus", "sugar_cane", "bamboo", "kelp",
                "dried_kelp_block", "hay_block", "pumpkin", "melon", "brown_mushroom", "red_mushroom", "crimson_fungus",
                "warped_fungus", "nether_wart", "pointed_dripstone", "amethyst_cluster", "tnt", "respawn_anchor",
                "cobweb", "ladder", "scaffolding", "chest", "ender_chest", "shulker_box", "crafting_table", "furnace",
                "blast_furnace", "smoker", "anvil", "grindstone", "smithing_table", "enchanting_table", "brewing_stand",
                "beacon", "conduit", "quartz_block", "sandstone", "red_sandstone", "redstone", "string", "wheat",
                "carrot", "potato", "beetroot", "cocoa_beans", "sweet_berries", "glow_berries", "pitcher_pod",
                "terracotta").contains(name);
    }

    private static void add(List<Entry> list, String key, class_1792 item, class_2960 variant, String type) {
        // SHA-256 is required on every Java platform, so the checked exception is rewrapped rather
        // than handled.
        try {
            // Stable seed from the key's hash; zero is avoided
            long seed = ByteBuffer.wrap(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8))).getLong();
            list.add(new Entry(key, item, variant, type, seed == 0 ? 1 : seed));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Groups keys by substring, and the first list wins: "minecraft:iron_sword" and
     * "enchanted/minecraft:diamond_sword" both contain a group 0 word and sort with raw materials,
     * "minecraft:bow" gets 1, and "book/minecraft:sharpness" gets 2.
     */
    private static int priority(String key) {
        if (key.matches(".*(ingot|diamond|emerald|gold|iron|coal|ancient_debris|quartz|redstone|lapis_lazuli|copper).*")) {
            return 0;
        }
        if (key.matches(".*(enchanted|potion|mace|totem|pearl|wind_charge|firework|sword|trident|orbital|shield|elytra|bow).*")) {
            return 1;
        }
        return 2;
    }

    public static List<Entry> entries() {
        return entries;
    }

    /**
     * Returns null for any index outside the current list, which is how warehouse code tells an
     * empty slot from a stocked one.
     */
    public static Entry at(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /**
     * Acts only on containers whose loot key equals LOOT and whose level is a class_3218. It
     * returns true for every such container, even when the seed matches no entry and no slot is
     * written. method_11285(null) runs in both cases before any slot is filled, and every slot
     * gets its own new stack of the same entry.
     */
    public static boolean unpack(class_8934 container) {
        if (!LOOT.equals(container.method_54869()) || !(container.method_10997() instanceof class_3218 level)) {
            return false;
        }
        Entry entry = bySeed.get(container.method_54870());
        container.method_11285(null);
        if (entry != null) {
            for (int slot = 0; slot < container.method_5439(); slot++) {
                container.method_5447(slot, entry.stack(level));
            }
        }
        container.method_5431();
        return true;
    }

    private GoldenStock() {
    }
}
