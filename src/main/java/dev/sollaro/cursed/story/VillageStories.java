/*
 * Makes overworld villagers tend crops near their village and gives each village one cartographer.
 * Villagers enter JOBS when loaded in the overworld, with a null value meaning no current job, and
 * leave both maps when unloaded. Every tenth tick, each eligible villager runs work, which
 * resolves and caches a home village in HOMES, calls ensureCartographer, and picks a plot,
 * preferring a nearby replant spot over the next spiral plot from nextPlot. Later runs walk the
 * villager to the plot and then plant or replant it, after which the job is cleared so the next
 * run picks a new plot.
 */
package dev.sollaro.cursed.story;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3852;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_4153;
import net.minecraft.class_7477;
import net.minecraft.class_7924;

/** Adult overworld villagers automatically plant crops and make sure their village has a cartographer. */
public final class VillageStories {
    /**
     * WeakHashMap keys let an entry go once nothing else holds the villager, while the unload
     * handler removes entries explicitly.
     */
    private static final Map<class_1646, Job> JOBS = new WeakHashMap<>();
    private static final Map<class_1646, StoryData.Village> HOMES = new WeakHashMap<>();

    private record Job(StoryData.Village village, class_2338 crop) {}

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof class_1646 villager && level.method_27983().equals(class_1937.field_25179)) JOBS.put(villager, null);
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            if (entity instanceof class_1646 villager) { JOBS.remove(villager); HOMES.remove(villager); }
        });
        ServerTickEvents.END_WORLD_TICK.register(level -> {
            if (!level.method_27983().equals(class_1937.field_25179) || !level.method_8503().method_54833().method_54751()
                || level.method_75260() % 10L != 0L) return;
            // A snapshot of the keys is iterated because work can change JOBS while it runs; a
            // villager spawned by ensureCartographer may be put in JOBS by the load handler.
            for (class_1646 villager : new ArrayList<>(JOBS.keySet())) if (villager.method_73183() == level && villager.method_5805()
                && !villager.method_5987() && !villager.method_6109() && !villager.method_18009() && !villager.method_6113()) work(level, villager);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { JOBS.clear(); HOMES.clear(); });
    }

    private static void work(class_3218 level, class_1646 villager) {
        // A villager whose brain holds this memory is skipped for the whole run and keeps whatever
        // job it already had.
        if (villager.method_18868().method_18896(class_4140.field_18451)) return;
        Job job = JOBS.get(villager);
        StoryData data = StoryData.get(level);
        if (job == null) {
            StoryData.Village village = HOMES.get(villager);
            if (village == null) {
                // The village centre is the nearest point of interest of the first type within 96
                // blocks, otherwise of the second type within 64 blocks; with neither, the
                // villager gets no home and no job this run.
                class_2338 center = level.method_19494().method_20006(holder -> holder.method_40225(class_7477.field_39292), villager.method_24515(), 96, class_4153.class_4155.field_18489)
                    .or(() -> level.method_19494().method_20006(holder -> holder.method_40225(class_7477.field_39291), villager.method_24515(), 64, class_4153.class_4155.field_18489))
                    .orElse(null);
                if (center == null) return;
                village = data.village(center);
                HOMES.put(villager, village);
            }
            ensureCartographer(level, village, villager);
            // Replant spots within 32 blocks come first; spiral plots are only drawn when none is
            // found.
            class_2338 plot = data.nearestReplant(level, villager.method_24515(), 32);
            if (plot == null) plot = nextPlot(level, data, village, villager);
            if (plot == null) return;
            job = new Job(village, plot);
            JOBS.put(villager, job);
        }
        // Plot selection above happens even when this rule is off, but the villager then keeps its
        // job and neither walks nor plants.
        if (!level.method_64395().method_76185(class_1928.field_19388)) return;
        class_2338 plot = job.crop();
        // More than 3 blocks (squared distance 9) from the plot centre: walk there and try again on a later
        // run.
        if (villager.method_73189().method_1025(class_243.method_24953(plot)) > 9.0) {
            // The walk target uses speed 0.65 and counts as reached within 2 blocks.
            villager.method_18868().method_18878(class_4140.field_18445, new class_4142(plot, 0.65F, 2));
            return;
        }
        class_2680 ground = level.method_8320(plot.method_10074());
        class_2680 above = level.method_8320(plot);
        // A fresh plot needs natural ground and a replaceable block above: the ground is replaced
        // with a state whose property is set to 7, the crop is placed above, and the position is
        // recorded with data.own so it can be replanted later.
        if (natural(ground) && above.method_45474()) {
            level.method_8652(plot.method_10074(), class_2246.field_10362.method_9564().method_11657(class_2344.field_11009, 7), 3);
            level.method_8652(plot, class_2246.field_10293.method_9564(), 3);
            data.own(plot);
            level.method_8396(null, plot, class_3417.field_14846, class_3419.field_15254, 0.45F, 1.0F);
            villager.method_6104(class_1268.field_5808);
        } else if (data.crops.contains(plot.method_10063()) && ground.method_27852(class_2246.field_10362) && above.method_26215()) {
            level.method_8652(plot, class_2246.field_10293.method_9564(), 3);
        }
        // The job is cleared even when neither branch placed anything, so a blocked plot is not
        // retried by this job.
        JOBS.put(villager, null);
    }

    private static boolean natural(class_2680 state) {
        return state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566)
            || state.method_27852(class_2246.field_10253) || state.method_27852(class_2246.field_28685);
    }

    private static class_2338 nextPlot(class_3218 level, StoryData data, StoryData.Village village, class_1646 farmer) {
        for (int tries = 0; tries < 24; ++tries) {
            // Each attempt uses a new cursor value: index / 80 selects a plot and index % 80 a
            // cell inside it. For example, index 165 is plot 2, cell 5, which is dx = 1, dz = -4.
            int index = village.cursor++;
            int plot = index / 80;
            int cell = index % 80;
            // Offsetting by 49 skips spiral indices 0 to 48, the 7 by 7 plots around the centre,
            // so the first plot is at spiral (4, -4), 48 blocks out on each axis.
            int[] spiral = spiral(plot + 49);
            int x = village.center.method_10263() + spiral[0] * 12;
            int z = village.center.method_10260() + spiral[1] * 12;
            int dx = cell % 9 - 4;
            int dz = cell / 9 - 4;
            // Cell 40 is the 9 by 9 grid's centre and is swapped for the corner (4, 4), which cell
            // 80 would have been; this keeps the centre free for the block placed below, and the
            // 80 cells cover the other 80 grid positions.
            if (dx == 0 && dz == 0) { dx = 4; dz = 4; }
            class_2818 chunk = level.method_14178().method_21730(x + dx >> 4, z + dz >> 4);
            // When the chunk is not loaded, the cursor is set back to this index so the same cell
            // is tried again on a later call.
            if (chunk == null) { village.cursor = index; data.method_80(); return null; }
            int y = level.method_8624(class_2902.class_2903.field_13203, x + dx, z + dz);
            class_2338 spot = new class_2338(x + dx, y, z + dz);
            // Spots more than 112 blocks from the farmer, or without natural ground and a
            // replaceable block above, are skipped, and their cursor value stays used.
            if (spot.method_10262(farmer.method_24515()) > 112.0 * 112.0 || !natural(level.method_8320(spot.method_10074())) || !level.method_8320(spot).method_45474()) continue;
            class_2338 water = new class_2338(x, level.method_8624(class_2902.class_2903.field_13203, x, z) - 1, z);
            // The plot-centre block is replaced only if it is natural, its block above is
            // replaceable, and it lies within one block of the spot's ground, i.e. its y is
            // between spot y - 2 and spot y. Spot y 65 and centre y 64 give |64 - 65 + 1| = 0.
            if (level.method_64395().method_76185(class_1928.field_19388)
                && Math.abs(water.method_10264() - spot.method_10264() + 1) <= 1 && natural(level.method_8320(water)) && level.method_8320(water.method_10084()).method_45474()) {
                level.method_8652(water, class_2246.field_10382.method_9564(), 3);
            }
            data.method_80();
            return spot;
        }
        data.method_80();
        return null;
    }

    private static int[] spiral(int n) {
        // Ring r holds indices (2r - 1)^2 to (2r + 1)^2 - 1, and the four branches walk its sides
        // in order. For n = 49: ring 4, start 49, i = 0, case 0, result (4, -4).
        int ring = (int) Math.ceil((Math.sqrt(n + 1) - 1.0) / 2.0), side = ring * 2, start = (2 * ring - 1) * (2 * ring - 1), i = n - start;
        // This is reached only for n = 0, where the ring formula gives 0 and the result is the
        // origin.
        if (ring == 0) return new int[] { 0, 0 };
        return switch (Math.floorDiv(i, side)) {
            case 0 -> new int[] { ring, -ring + i };
            case 1 -> new int[] { ring - (i - side), ring };
            case 2 -> new int[] { -ring, ring - (i - 2 * side) };
            default -> new int[] { -ring + (i - 3 * side), -ring };
        };
    }

    private static void ensureCartographer(class_3218 level, StoryData.Village village, class_1646 source) {
        if (village.cartographer) return;
        // Looks for villagers within 112 blocks of the village centre that already have the
        // profession assigned below.
        List<class_1646> existing = level.method_8390(class_1646.class,
            new class_238(village.center).method_1014(112.0),
            candidate -> candidate.method_7231().comp_3521().method_40225(class_3852.field_17054));
        if (existing.isEmpty()) {
            class_1646 newVillager = new class_1646(class_1299.field_6077, level);
            class_2378<class_3852> registry = level.method_30349().method_30530(class_7924.field_41234);
            newVillager.method_7195(source.method_7231().method_16921(registry.method_46747(class_3852.field_17054)));
            newVillager.method_19625(1);
            newVillager.method_5780("uu_story_cartographer");
            // The new villager copies the source's data with only the profession changed, gets
            // level 1 and a tag, and is placed one block along +x from the source.
            newVillager.method_33574(source.method_73189().method_1031(1.0, 0.0, 0.0));
            newVillager.method_5971();
            level.method_8649(newVillager);
            // The block is placed 3 blocks away in the first horizontal direction where that spot
            // is empty and the block under it passes the face check; if none qualifies, nothing is
            // placed.
            for (class_2350 direction : class_2350.class_2353.field_11062) {
                class_2338 table = source.method_24515().method_10079(direction, 3);
                if (level.method_8320(table).method_26215() && level.method_8320(table.method_10074()).method_26206(level, table.method_10074(), class_2350.field_11036)) {
                    level.method_8652(table, class_2246.field_16336.method_9564(), 3);
                    break;
                }
            }
        }
        // The flag is set whether a matching villager was found or one was spawned, so later calls
        // for this village return at once.
        village.cartographer = true;
        StoryData.get(level).method_80();
    }

    private VillageStories() {
    }
}
