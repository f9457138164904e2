/*
 * Tests the golden city's warehouse. It covers GoldenStock's sorted entries and the slots
 * GoldenWarehouse maps them to. It also covers the chests FarlandsTerrain.fill places there,
 * carrying GoldenStock.LOOT and the entry's seed as loot data. GoldenStock.unpack fills a chest
 * placed in a world with full stacks of one entry, and refuses chests with other loot or no world.
 * The last test loads a chunk that still holds the old column at one height, then ticks the world.
 * It checks that the gateway replaces the old block while a cleared block stays air.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GoldenLibraryTest {
    /**
     * One enabled world shared by all tests; blocks and chests placed by one test stay in it.
     */
    static class_3218 level;
    static long seed;

    @BeforeAll
    static void start() {
        ModStart.once();
        level = FarlandsWorldsTest.overworld(true);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);
        seed = level.method_8412();
    }

    /**
     * Throws when no book is stocked, failing every test that relies on it.
     */
    static int firstBook() {
        List<GoldenStock.Entry> entries = GoldenStock.entries();
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).type().equals("book")) return i;
        throw new AssertionError("no book stocked");
    }

    @Test
    void warehouseChestsHoldTheirStockAndUnpackIt() {
        int index = firstBook();
        GoldenStock.Entry entry = GoldenStock.at(index);
        class_2338 pos = GoldenWarehouse.stockPosition(10_006_860, 0, index, 2, 0);
        // stockAt must invert stockPosition, giving back the same entry object for the computed
        // block.
        assertSame(entry, GoldenWarehouse.stockAt(pos.method_10263(), pos.method_10264(), pos.method_10260()));

        class_2791 chunk = new class_2791(new class_1923(pos), level);
        // fill writes the chest with only loot data, the LOOT table and the entry's seed, and no
        // items.
        FarlandsTerrain.fill(chunk, seed);
        class_2680 state = chunk.method_8320(pos);
        assertEquals(class_2246.field_10034, state.method_26204());
        class_2595 generated = (class_2595) chunk.method_12024(pos);
        assertEquals(GoldenStock.LOOT, generated.method_54869());
        assertEquals(entry.seed(), generated.method_54870());

        // Opened in the world, the chest is filled with full stacks of its one entry (GoldenStockMixin hands on to unpack).
        level.method_8652(pos, state, 3);
        class_2595 chest = (class_2595) level.method_8321(pos);
        chest.method_54867(GoldenStock.LOOT, entry.seed());
        // unpack takes the chest over and clears its loot table.
        assertTrue(GoldenStock.unpack(chest));
        assertNull(chest.method_54869());
        // Every slot holds field_8598 at its full stack size, method_7914.
        for (int slot = 0; slot < chest.method_5439(); slot++) {
            assertSame(class_1802.field_8598, chest.method_5438(slot).method_7909());
            assertEquals(chest.method_5438(slot).method_7914(), chest.method_5438(slot).method_7947());
        }
        // Slots hold separate stack objects, so a change to one slot's stack cannot show up in
        // another.
        assertFalse(chest.method_5438(0) == chest.method_5438(1));
    }

    @Test
    void gearAndPotionsAreStockedWithTheirContentsAndFramedInTheCity() {
        List<GoldenStock.Entry> gear = GoldenStock.entries().stream().filter(e -> e.type().equals("gear")).toList();
        assertEquals(17, gear.size());
        assertTrue(gear.stream().allMatch(e -> e.item() != null));
        // The boots' enchantments are checked as registry ids in the order unbreaking, mending,
        // protection.
        class_1799 boots = gear.stream().filter(e -> e.key().equals("enchanted/minecraft:netherite_boots")).findFirst().orElseThrow().stack(level);
        assertEquals(List.of("minecraft:unbreaking", "minecraft:mending", "minecraft:protection"), boots.method_58694(class_9334.field_49633)
                .levels().keySet().stream().map(e -> e.method_40230().orElseThrow().method_29177().toString()).toList());
        GoldenStock.Entry potion = GoldenStock.entries().stream().filter(e -> e.type().equals("potion")).findFirst().orElseThrow();
        // The potion's stack carries its variant as the id of its potion contents.
        assertEquals(potion.variant(), potion.stack(level).method_58694(class_9334.field_49651).comp_2378().orElseThrow()
                .method_40230().orElseThrow().method_29177());

        // The city chunk of the first (gear) chest gets its frames when it is decorated.
        class_2338 pos = GoldenWarehouse.stockPosition(10_006_860, 0, 0, 0, 0);
        class_2791 chunk = new class_2791(new class_1923(pos), level);
        FarlandsTerrain.fill(chunk, seed);
        GoldenWarehouse.decorateFrames(() -> level, chunk);
        // Looks for frames in the chest's block box grown by 2 in every direction.
        assertFalse(level.method_8390(class_1533.class, new class_238(pos).method_1014(2), e -> true).isEmpty());
    }

    @Test
    void onlyStockChestsInAServerWorldAreUnpacked() {
        // A chest with dungeon loot: unpack leaves it and its loot table alone.
        class_2338 pos = new class_2338(10_006_800, 100, 0);
        level.method_8652(pos, class_2246.field_10034.method_9564(), 3);
        class_2595 chest = (class_2595) level.method_8321(pos);
        chest.method_54867(FarlandsTerrain.DUNGEON_LOOT, 7L);
        assertFalse(GoldenStock.unpack(chest));
        assertEquals(FarlandsTerrain.DUNGEON_LOOT, chest.method_54869());
        // An unknown seed still takes the chest over, leaving it empty.
        chest.method_54867(GoldenStock.LOOT, 0L);
        assertTrue(GoldenStock.unpack(chest));
        assertTrue(chest.method_5438(0).method_7960());
        // A chest that was never placed in a world is left to vanilla.
        class_2595 loose = new class_2595(pos, class_2246.field_10034.method_9564());
        loose.method_54867(GoldenStock.LOOT, GoldenStock.at(0).seed());
        assertFalse(GoldenStock.unpack(loose));
    }

    @Test
    void stockIsSortedByPriorityThenKey() {
        List<GoldenStock.Entry> entries = GoldenStock.entries();
        // The stock must fit within the warehouse's CAPACITY slots.
        assertTrue(entries.size() <= GoldenWarehouse.CAPACITY);
        assertEquals("enchanted/minecraft:diamond_axe", entries.get(0).key());
        int firstBookIndex = firstBook();
        // Books rank 2, after the priority 1 gear and mace; within a rank the keys are sorted.
        assertTrue(entries.subList(0, firstBookIndex).stream().anyMatch(e -> e.key().equals("enchanted/minecraft:mace")));
        List<String> bookKeys = entries.stream().filter(e -> e.type().equals("book")).map(GoldenStock.Entry::key).toList();
        assertEquals(bookKeys.stream().sorted().toList(), bookKeys);
        // Indices below 0 or at size give null rather than throwing.
        assertNull(GoldenStock.at(-1));
        assertNull(GoldenStock.at(entries.size()));
        // Below the first floor and above the fifth tier there is no stock.
        class_2338 pos = GoldenWarehouse.stockPosition(10_006_860, 0, 0, 0, 0);
        // Stock lies on y 97 to 96 + TIERS, so 96 and 97 + TIERS are both empty.
        assertNull(GoldenWarehouse.stockAt(pos.method_10263(), 96, pos.method_10260()));
        assertNull(GoldenWarehouse.stockAt(pos.method_10263(), 97 + GoldenWarehouse.TIERS, pos.method_10260()));
    }

    @Test
    void oldGatewayChunksGetTheGatewayWhereTheOldCityStillStands() {
        // Front of the gateway on the east axis: u 0, v -158, a column of chunk 625_418.
        int x = 10_006_860 - 158, z = 0;
        // Filled with air first, so every height columnBeforeGateway leaves alone stays air.
        class_2680[] before = new class_2680[384];
        java.util.Arrays.fill(before, class_2246.field_10124.method_9564());
        // before is the old city's column at this depth; after is the column the full terrain
        // gives today.
        GoldenCity.columnBeforeGateway(before, FarlandsLayout.depth(x, z), 0, x, z);
        class_2680[] after = FarlandsTerrain.column(x, z, seed);

        // x >> 4 is the chunk x, 625_418 for x 10_006_702.
        class_2818 chunk = new class_2818(new class_1923(x >> 4, 0), level);
        // The old wall still stands at 130; above it a player cleared the wall away.
        chunk.method_12006()[chunk.method_31602(130)].method_12256(x & 15, 130 & 15, z, FarlandsTerrain.get(before, 130), false);
        level.method_14178().addLoadedChunk(chunk);
        // The load event, then 256 world ticks, gives the gateway rewrite room to run whichever
        // tick it uses.
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
        for (int tick = 0; tick < 256; tick++) ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);

        // The old and new blocks at 130 differ, so the match below shows that a rewrite happened.
        assertFalse(FarlandsTerrain.get(before, 130).equals(FarlandsTerrain.get(after, 130)));
        assertEquals(FarlandsTerrain.get(after, 130), level.method_8320(new class_2338(x, 130, z)));
        assertEquals(FarlandsTerrain.get(after, 97), level.method_8320(new class_2338(x, 97, z)));
        // At 140 the new column is solid but the world stays air: the block that was cleared is
        // not rebuilt.
        assertFalse(FarlandsTerrain.get(after, 140).method_26215());
        assertTrue(level.method_8320(new class_2338(x, 140, z)).method_26215());
    }
}
