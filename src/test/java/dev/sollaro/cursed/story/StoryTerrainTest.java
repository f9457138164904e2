/*
 * Checks story terrain laid over the far lands: the rift blueprint and portal forest in generated
 * columns, the guards that keep decoration off story and bare columns, and the block-by-block
 * upgrade of rift chunks from older generation. One level is set up for the whole class, with a
 * noise generator over a plains biome and a world load event. Every test shares that level, so
 * blocks one test sets stay for later tests.
 */
package dev.sollaro.cursed.story;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsLandmarks;
import dev.sollaro.cursed.farlands.FarlandsLayout;
import dev.sollaro.cursed.farlands.FarlandsTerrain;
import dev.sollaro.cursed.farlands.FarlandsWorlds;

import java.util.Arrays;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3754;
import net.minecraft.class_5284;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StoryTerrainTest {
    static class_3218 level;

    @BeforeAll
    static void start() {
        ModStart.once();
        level = new class_3218();
        var plains = level.method_30349().method_30530(class_7924.field_41236).method_46747(class_1972.field_9451);
        level.method_14178().setGenerator(new class_3754(new class_2794.BiomeSource(plains),
                new class_6880.class_6883<>(class_5284.field_26355, new class_5284())));
        // The load event fires after the generator is set; the upgrade test later asserts that
        // FarlandsWorlds.enabled is true for this level.
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);
    }

    static class_2248 block(String id) {
        return class_7923.field_41175.method_63535(class_2960.method_60654(id));
    }

    /**
     * Arguments run x, z, then height y.
     */
    static class_2248 at(int x, int z, int y) {
        return FarlandsTerrain.get(FarlandsTerrain.column(x, z, level.method_8412()), y).method_26204();
    }

    @Test
    void riftColumnsHoldTheOrbitalBlueprintTurnedToTheirAxis() {
        // Depth 835, tangent 0: the blueprint's centre, with its floor at 184 and the marker above it.
        class_2680[] east = FarlandsTerrain.column(10_000_835, 0, level.method_8412());
        assertEquals(block("uu_cursed:orbital_detail_frame"), FarlandsTerrain.get(east, 184).method_26204());
        assertEquals(block("uu_cursed:orbital_uu_east"), FarlandsTerrain.get(east, 200).method_26204());
        // The wall below is cleared: the rift holds only the blueprint.
        assertTrue(FarlandsTerrain.get(east, -50).method_26215());
        // Only 48 states in the whole column are not empty, so any change to the blueprint alters
        // this count.
        assertEquals(48, Arrays.stream(east).filter(s -> !s.method_26215()).count());
        // West and north show their own markers at the same depth and height, so the blueprint is
        // turned to each axis.
        assertEquals(block("uu_cursed:orbital_uu_west"), at(-10_000_835, 0, 200));
        assertEquals(block("uu_cursed:orbital_uu_north"), at(0, -10_000_835, 200));
        // The pattern repeats every 100 blocks along the edge.
        assertEquals(block("uu_cursed:orbital_uu_east"), at(10_000_835, 300, 200));
        // One block past the repeat, at tangent 301, the marker is gone from that height.
        assertTrue(at(10_000_835, 301, 200) == class_2246.field_10124);
        // Local z runs back from depth 835: depth 800 is row 35, the far edge, with its posts.
        assertEquals(block("uu_cursed:orbital_detail_frame"), at(10_000_800, 1, 185));
        // Depth 869 is the rift's last column on the east axis; 870 lies outside it.
        assertTrue(StoryLayout.rift(10_000_869, 0));
        assertFalse(StoryLayout.rift(10_000_870, 0));
    }

    @Test
    void portalForestRaisesItsArchOnThePlateau() {
        // Forest centre on the east axis: depth 1000, tangent 300.
        assertEquals(EchoSites.Axis.EAST, StoryLayout.forestAt(10_001_000, 300));
        // The road of the central clearing replaces the grass of the plateau at 194.
        assertTrue(java.util.List.of(class_2246.field_10065, class_2246.field_10445, class_2246.field_10056).contains(at(10_001_000, 300, 194)));
        // The plateau below the road, at 193, and the heights 220 and 241 above it each hold a
        // fixed block.
        assertEquals(class_2246.field_10566, at(10_001_000, 300, 193));
        assertEquals(class_2246.field_10124, at(10_001_000, 300, 220));
        assertEquals(class_2246.field_10540, at(10_001_000, 300, 241));
        // Tangent 429 is 129 from the centre and lies outside the forest, and the mirrored tangent
        // -300 has no forest either.
        assertNull(StoryLayout.forestAt(10_001_000, 300 + 129));
        assertNull(StoryLayout.forestAt(10_001_000, -300));
    }

    @Test
    void decorationGuardKeepsFeaturesOffStoryAndBareColumns() {
        // Both the rift column and the forest centre are protected; tangent 0 at depth 1000 is
        // neither.
        assertTrue(StoryTerrain.protectedColumn(10_000_835, 77));
        assertTrue(StoryTerrain.protectedColumn(10_001_000, 300));
        assertFalse(StoryTerrain.protectedColumn(10_001_000, 0));
        // The last tree's circle of radius 6 around depth 6196.
        assertTrue(FarlandsLandmarks.protectedColumn(10_006_196 + 6, 0));
        // An offset of 5, 5 from the tree is about 7.07 away and falls outside. On the north axis,
        // 5 aside and 3 deeper is about 5.83 away and falls inside.
        assertFalse(FarlandsLandmarks.protectedColumn(10_006_196 + 5, 5));
        assertTrue(FarlandsLandmarks.protectedColumn(-5, -10_006_196 - 3));
        // Null and CHERRY keep native decoration; every zone in the loop refuses it, and zone.id
        // labels any failure.
        assertTrue(FarlandsTerrain.nativeDecoration(null));
        assertTrue(FarlandsTerrain.nativeDecoration(FarlandsLayout.Zone.CHERRY));
        for (var zone : new FarlandsLayout.Zone[] {FarlandsLayout.Zone.REPEATING, FarlandsLayout.Zone.SPIKES,
                FarlandsLayout.Zone.OCEAN, FarlandsLayout.Zone.FRACTAL, FarlandsLayout.Zone.VOID, FarlandsLayout.Zone.GOLDEN_CITY}) {
            assertFalse(FarlandsTerrain.nativeDecoration(zone), zone.id);
        }
    }

    @Test
    void loadedLegacyRiftChunksAreUpgradedBlockByBlock() {
        assertTrue(FarlandsWorlds.enabled(level));
        int x = 10_000_835;
        class_2680 frame = block("uu_cursed:orbital_detail_frame").method_9564();
        class_2680 marker = block("uu_cursed:orbital_uu_east").method_9564();
        // As the 2.0.5 generation left it: the old marker at tangent 3, floor only at tangent 0.
        for (int z : new int[] {0, 3}) level.method_8652(new class_2338(x, 184, z), frame, 3);
        for (int y = 185; y < 232; y++) level.method_8652(new class_2338(x, y, 3), marker, 3);
        // A block a player changed since.
        level.method_8652(new class_2338(x, 210, 3), class_2246.field_10340.method_9564(), 3);

        // x >> 4 picks the chunk holding x, and chunk row 0 covers both z 0 and z 3.
        class_2818 chunk = new class_2818(new class_1923(x >> 4, 0), level);
        level.method_14178().addLoadedChunk(chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
        // At most 16 columns (and 2 ms) a tick; every tick advances at least one column.
        for (int tick = 0; tick < 256; tick++) ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);

        // The upgrade clears the old marker at tangent 3, adds the frame at 184 there, and keeps
        // the player's stone at 210.
        assertTrue(level.method_8320(new class_2338(x, 200, 3)).method_26215());
        assertEquals(frame, level.method_8320(new class_2338(x, 184, 3)));
        assertEquals(class_2246.field_10340, level.method_8320(new class_2338(x, 210, 3)).method_26204());

        // Stamped: loading the chunk again queues nothing.
        level.method_8652(new class_2338(x, 200, 3), marker, 3);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
        for (int tick = 0; tick < 256; tick++) ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
        assertEquals(marker, level.method_8320(new class_2338(x, 200, 3)));
    }
}
