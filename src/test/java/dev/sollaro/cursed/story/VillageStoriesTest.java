/*
 * Runs the village stories through world-tick, entity-load and server-tick invokers on fresh
 * worlds. Villagers near a bell gain a cartographer and farm a plot that StoryData records,
 * creepers ruin only owned wheat, and players in the underworld go back to the overworld.
 * StoryAtmosphere also weighs the mist. ModStart.once() runs before all tests, and each test
 * builds its own level.
 */
package dev.sollaro.cursed.story;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1548;
import net.minecraft.class_1646;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_4140;
import net.minecraft.PointOfInterestType;
import net.minecraft.class_6880;
import net.minecraft.class_7477;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Village farming, crop sabotage, eviction from the underworld and the mist. */
class VillageStoriesTest {
    @BeforeAll
    static void start() {
        ModStart.once();
    }

    static void grass(class_3218 level, int x, int y, int z) {
        level.method_8652(new class_2338(x, y, z), class_2246.field_10219.method_9564(), 3);
    }

    @Test
    void villagersFindTheirVillageGetACartographerAndPlantWheat() {
        class_3218 level = new class_3218();
        class_2338 bell = new class_2338(0, 65, 0);
        // Only a point of interest marks the bell; no bell block is placed.
        level.method_19494().add(bell, new class_6880.class_6883<>(class_7477.field_39292, new PointOfInterestType()));
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) grass(level, 20 + x, 64, z);
        // The first plot of the spiral: 48 blocks east and north of the bell, cell (-4, -4).
        grass(level, 44, 64, -52);
        // The plot's chunk is loaded: 44 >> 4 is 2 and -52 >> 4 is -4.
        level.method_14178().addLoadedChunk(new class_2818(new class_1923(44 >> 4, -52 >> 4), level));
        class_1646 farmer = new class_1646(class_1299.field_6077, level);
        farmer.method_5814(20.5, 65, 0.5);
        level.method_8649(farmer);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(farmer, level);

        // One tick adds a single cartographer within 112 blocks of the bell, one block east of the
        // farmer, and sets a block at 20, 65, -3 on the patch edge.
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
        var cartographers = level.method_8390(class_1646.class, new net.minecraft.class_238(bell).method_1014(112),
                v -> v.method_7231().comp_3521().method_40225(class_3852.field_17054));
        assertEquals(1, cartographers.size());
        assertEquals(new class_243(21.5, 65, 0.5), cartographers.getFirst().method_73189());
        assertEquals(class_2246.field_16336, level.method_8320(new class_2338(20, 65, -3)).method_26204());
        // Too far from the plot: the farmer is sent walking there.
        class_2338 plot = new class_2338(44, 65, -52);
        // Starting over 50 blocks from the plot, the farmer only gets this memory set.
        assertTrue(farmer.method_18868().method_18896(class_4140.field_18445));

        // About 1.5 blocks from the plot, the next tick plants it, changes the block beneath it
        // and records the plot in StoryData.crops.
        farmer.method_5814(44.5, 65, -50.5);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
        assertEquals(class_2246.field_10293, level.method_8320(plot).method_26204());
        assertEquals(class_2246.field_10362, level.method_8320(plot.method_10074()).method_26204());
        assertTrue(StoryData.get(level).crops.contains(plot.method_10063()));
        // The village is recorded once, at its bell.
        assertEquals(1, StoryData.get(level).villages.size());
    }

    @Test
    void creepersRuinOnlyTheVillagersWheat() {
        class_3218 level = new class_3218();
        class_2338 owned = new class_2338(3, 65, 0), wild = new class_2338(-3, 65, 0), far = new class_2338(0, 65, 6);
        for (class_2338 p : new class_2338[] {owned, wild, far}) level.method_8652(p, class_2246.field_10293.method_9564(), 3);
        // owned and far are recorded as owned; wild is the same block, left unrecorded.
        StoryData.get(level).own(owned);
        StoryData.get(level).own(far);
        class_1548 creeper = new class_1548(null, level);
        creeper.method_5814(0.5, 65, 0.5);
        level.method_8649(creeper);

        CropSabotageGoal goal = new CropSabotageGoal(creeper);
        // The goal starts because owned crops are near. explode then clears owned, 2.5 blocks off,
        // and removes the creeper.
        assertTrue(goal.method_6264());
        CropSabotageGoal.explode(creeper);
        assertTrue(level.method_8320(owned).method_26215());
        assertEquals(class_2246.field_10293, level.method_8320(wild).method_26204());
        // Six blocks out lies beyond the blast's radius of 5.
        assertEquals(class_2246.field_10293, level.method_8320(far).method_26204());
        assertTrue(creeper.method_31481());
    }

    @Test
    void playersInTheUnderworldAreSentToTheOverworldSpawn() {
        class_3218 overworld = new class_3218();
        class_3218 underworld = new class_3218();
        // Only this world has the underworld key; the overworld joins its server next.
        underworld.setRegistryKey(StoryLayout.UNDERWORLD);
        grass(overworld, 0, 70, 0);
        var server = underworld.method_8503();
        server.addWorld(overworld);
        class_3222 player = new ModdedPlayer(underworld, "Lost");
        server.method_3760().method_14571().add(player);
        player.method_5814(5, -20, 5);

        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
        assertSame(overworld, player.method_51469());
        // The player lands centred at 0.5, 0.5, one block above the grass at 70.
        assertEquals(new class_243(0.5, 71, 0.5), player.method_73189());
    }

    @Test
    void mistThickensOverFortyEightBlocksInsideTheBox() {
        // The box edge lies 1,000 from 2,000,000 on each axis, and the weight climbs linearly over
        // 48 blocks inside it. 24 in gives 0.5, and 12 in on z gives 0.25 even with x at the
        // centre. Just outside, exactly on the edge, or at the mirrored corner, the weight is 0.
        assertEquals(0, StoryAtmosphere.mistWeight(1_998_999.9, -2_000_000));
        assertEquals(0.5f, StoryAtmosphere.mistWeight(1_999_024, -2_000_000));
        assertEquals(1f, StoryAtmosphere.mistWeight(2_000_000, -2_000_000));
        assertEquals(0.25f, StoryAtmosphere.mistWeight(2_000_000, -1_999_012));
        assertEquals(0, StoryAtmosphere.mistWeight(2_001_000, -2_000_000));
        assertEquals(0, StoryAtmosphere.mistWeight(-2_000_000, 2_000_000));
    }
}
