package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;

import java.util.Arrays;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FarlandsTerrainTest {
    static class_3218 level;
    static long seed;

    @BeforeAll
    static void start() {
        ModStart.once();
        level = FarlandsWorldsTest.overworld(true);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);
        seed = FarlandsWorlds.context(level.method_14178().method_12129()).seed();
    }

    /** The block of the column at height y, as the noise generator mixin's column hook gives it. */
    static class_2248 at(int x, int z, int y) {
        return FarlandsTerrain.get(FarlandsTerrain.column(x, z, seed), y).method_26204();
    }

    @Test
    void fillBuildsTheRepeatingDungeonInAStandInChunk() {
        // Chunks x 10_001_008..10_001_023, z 0..31 hold the centre (depth 1_015, tangent 15) of a 32-block dungeon cell.
        class_2791 chunk = new class_2791(new class_1923(625_063, 0), level), next = new class_2791(new class_1923(625_063, 1), level);
        FarlandsTerrain.fill(chunk, seed);
        FarlandsTerrain.fill(next, seed);
        // The sampled chunks are air here, so the upper room floor clamps to -28 and the lower one to -52.
        assertEquals(class_2246.field_10260, chunk.method_8320(new class_2338(10_001_015, -27, 15)).method_26204());
        assertInstanceOf(class_2636.class, chunk.method_12024(new class_2338(10_001_015, -27, 15)));
        assertInstanceOf(class_2636.class, chunk.method_12024(new class_2338(10_001_015, -51, 15)));
        class_2338 chestPos = new class_2338(10_001_018, -27, 18);
        assertEquals(class_2246.field_10034, next.method_8320(chestPos).method_26204());
        class_2595 chest = (class_2595) next.method_12024(chestPos);
        assertEquals(FarlandsTerrain.DUNGEON_LOOT, chest.method_54869());
        assertEquals(FarlandsTerrain.hash(seed, 10_001_018, -27, 18), chest.method_54870());
        assertEquals(class_2246.field_9987, chunk.method_8320(new class_2338(10_001_010, -64, 3)).method_26204());
        // The shaft above the upper room is open to the sky.
        assertTrue(chunk.method_8320(new class_2338(10_001_015, -20, 15)).method_26215());
        // Decorated as the decoration mixin hands it on, the second chunk's band places its oak by id.
        FarlandsTerrain.decorateRepeated(() -> level, next, level.method_14178().method_12129(), seed);
    }

    @Test
    void chunksInsideTheEdgeKeepVanillaColumns() {
        class_2791 edge = new class_2791(new class_1923(624_999, 0), level);
        assertFalse(FarlandsTerrain.entirelyOutside(edge.method_12004()));
        assertFalse(FarlandsTerrain.intersects(edge.method_12004()));
        FarlandsTerrain.fill(edge, seed);
        assertTrue(edge.method_8320(new class_2338(9_999_990, -64, 0)).method_26215());
        assertTrue(FarlandsTerrain.entirelyOutside(new class_1923(-625_001, 7)));
    }

    @Test
    void wallBlendsToSolidGroundAtTheBottomAndAirAbove() {
        assertEquals(class_2246.field_9987, at(10_000_010, 0, -64));
        assertEquals(class_2246.field_28888, at(10_000_010, 0, -41));
        assertEquals(class_2246.field_10124, at(10_000_010, 0, -40));
        assertEquals(class_2246.field_10124, at(10_000_010, 0, 250));
    }

    @Test
    void zonesFillTheirOwnColumns() {
        // Gravel: ground to 82 with five gravel layers on stone.
        assertEquals(class_2246.field_10255, at(10_002_100, 5, 82));
        assertEquals(class_2246.field_10255, at(10_002_100, 5, 78));
        assertEquals(class_2246.field_10340, at(10_002_100, 5, 77));
        assertEquals(class_2246.field_10124, at(10_002_100, 5, 83));
        // Cherry terraces step by five blocks: 124 becomes 120.
        assertEquals(class_2246.field_10219, at(0, 10_003_100, 120));
        assertEquals(class_2246.field_10124, at(0, 10_003_100, 121));
        // Winter spikes: stone filled up to 52 and every exposed top capped with snow.
        class_2680[] spikes = FarlandsTerrain.column(-10_002_700, 13, seed);
        assertEquals(class_2246.field_10340, FarlandsTerrain.get(spikes, 52).method_26204());
        int top = FarlandsTerrain.MAX_Y - 1;
        while (FarlandsTerrain.get(spikes, top).method_26215()) top--;
        assertEquals(class_2246.field_10491, FarlandsTerrain.get(spikes, top).method_26204());
        // Ocean: water up to 63.
        assertEquals(class_2246.field_10382, at(-10_005_100, 0, 63));
        assertEquals(class_2246.field_10382, at(-10_005_100, 0, -64));
        assertEquals(class_2246.field_10124, at(-10_005_100, 0, 64));
        // Void: nothing at all.
        assertTrue(Arrays.stream(FarlandsTerrain.column(10_006_300, 40, seed)).allMatch(class_2680::method_26215));
    }

    @Test
    void fractalLatticeWidensWithDepth() {
        // Pitch 6 before local 500: grass where depth and tangent are multiples of 6, every 6 blocks from 96.
        assertEquals(class_2246.field_10219, at(10_005_206, 12, 96));
        assertEquals(class_2246.field_10219, at(10_005_206, 12, 90));
        assertEquals(class_2246.field_10124, at(10_005_206, 12, 93));
        assertEquals(class_2246.field_10124, at(10_005_207, 12, 96));
        // Pitch 8 from local 500, and 32 from local 900.
        assertEquals(class_2246.field_10219, at(10_005_704, 8, 104));
        assertEquals(class_2246.field_10124, at(10_005_706, 6, 96));
        assertEquals(class_2246.field_10219, at(10_006_128, -32, 128));
        assertEquals(class_2246.field_10124, at(10_006_128, -16, 96));
    }

    @Test
    void goldenCityStandsWithinItsRadius() {
        // The spire on the city axis has its light at 293.
        assertEquals(class_2246.field_10174, at(10_006_860, 0, 293));
        assertEquals(class_2246.field_10205, at(10_006_860, 0, 290));
        // 200 blocks to the side lies outside the city: an empty column.
        assertTrue(Arrays.stream(FarlandsTerrain.column(10_006_860, 200, seed)).allMatch(class_2680::method_26215));
    }

    @Test
    void lastTreeStandsAtTheEchoBridge() {
        int x = 10_006_196;
        assertEquals(class_2246.field_10219, at(x, 0, 96));
        assertEquals(class_2246.field_10340, at(x, 0, 92));
        assertEquals(class_2246.field_10431, at(x, 0, 101));
        assertEquals(class_2246.field_10503, at(x, 0, 102));
        assertEquals(class_2246.field_10503, at(x + 2, 1, 100));
        // Corner leaves only on odd layers.
        assertEquals(class_2246.field_10503, at(x + 2, 2, 99));
        assertEquals(class_2246.field_10124, at(x + 2, 2, 100));
        // The mound base rises with the radius: radius 4 starts at 94.
        assertEquals(class_2246.field_10124, at(x + 4, 0, 93));
        assertEquals(class_2246.field_10566, at(x + 4, 0, 94));
    }
}
