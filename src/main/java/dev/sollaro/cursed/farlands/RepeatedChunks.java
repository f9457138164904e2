/*
 * Builds, per world seed, eight 16 by 16 column templates sampled from the level's own chunk
 * generator, one for each entry of BIOMES, and serves columns and heights from them. prepare scans
 * up to 4096 hashed chunk-aligned positions for one whose biome matches each type, falls back to
 * fixed coordinates for any type left unmatched, samples 384-entry columns, rewrites their top
 * layers per type and stores the eight patches under the seed. column and height pick a patch with
 * FarlandsTerrain.repeatedType(tangent) and index it by local and tangent modulo 16, so prepare
 * must have run for that seed first; clear drops every template.
 */
package dev.sollaro.cursed.farlands;

import dev.sollaro.cursed.UUCursed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_4966;
import net.minecraft.class_5321;
import net.minecraft.class_5742;
import net.minecraft.class_6880;
import net.minecraft.class_7138;

public final class RepeatedChunks {
    /**
     * The position in this list is the template type: patch i is sampled where BIOMES.get(i) was
     * found, and types 0, 2 and 6 get their own top layers in prepare.
     */
    public static final List<class_5321<class_1959>> BIOMES = List.of(
            class_1972.field_35117, class_1972.field_9409, class_1972.field_9415, class_1972.field_42720,
            class_1972.field_9412, class_1972.field_9420, class_1972.field_9424, class_1972.field_9451);

    /**
     * columns and heights both hold 256 entries indexed x * 16 + z; each column holds 384 states
     * for y -64 to 319 at index y + 64, and sourceX and sourceZ are the sampled chunk's corner.
     */
    private record Patch(class_2680[][] columns, int[] heights, int sourceX, int sourceZ) {}

    /**
     * Keyed by world seed, so two levels with the same seed reuse one set of templates.
     */
    private static final Map<Long, Patch[]> SAMPLES = new ConcurrentHashMap<>();

    public static void prepare(class_3218 level) {
        if (SAMPLES.containsKey(level.method_8412())) return;
        class_2794 generator = level.method_14178().method_12129();
        class_7138 random = level.method_14178().method_41248();
        Patch[] patches = new Patch[8];
        int[][] locations = new int[8][];
        // Example: floorMod(h, 4096) = 2048 gives x = 2048 * 16 - 32768 = 0; the full range is
        // -32768 to 32752 in steps of 16, so every candidate is chunk-aligned, and z uses the bits
        // of h shifted right by 17.
        for (int i = 0; i < 4096; i++) {
            long h = FarlandsTerrain.hash(level.method_8412(), i, 0x331, 0x27);
            int x = Math.floorMod(h, 4096) * 16 - 32768;
            int z = Math.floorMod(h >>> 17, 4096) * 16 - 32768;
            // The biome is read at the chunk's middle block, x + 8 and z + 8, each passed through
            // class_5742.method_33100, with 24 as the vertical argument.
            class_6880<class_1959> biome = generator.method_12098().method_38109(
                    class_5742.method_33100(x + 8), 24, class_5742.method_33100(z + 8), random.method_42371());
            // Only the first matching position is kept for each type.
            for (int type = 0; type < 8; type++) if (locations[type] == null && biome.method_40225(BIOMES.get(type)))
                locations[type] = new int[] {x, z};
            // Stops as soon as all eight types have a location; otherwise all 4096 candidates are
            // tried.
            if (Arrays.stream(locations).allMatch(p -> p != null)) break;
        }
        for (int type = 0; type < 8; type++) {
            // Fallback example: an unmatched type 3 samples at x = 512 + 3 * 448 = 1856 and z =
            // 1024 + 3 * 144 = 1456.
            int[] location = locations[type] == null ? new int[] {512 + type * 448, 1024 + type * 144} : locations[type];
            class_2680[][] columns = new class_2680[256][];
            int[] heights = new int[256];
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                class_4966 sample = generator.method_26261(location[0] + x, location[1] + z, level, random);
                class_2680[] column = new class_2680[384];
                // Stays -64 if no state in the column qualifies.
                int top = -64;
                for (int y = -64; y < 320; y++) {
                    class_2680 state = sample.method_32892(y);
                    column[y + 64] = state;
                    // top ends as the highest y whose state fails method_26215 and whose
                    // method_26227 passes method_15769.
                    if (!state.method_26215() && state.method_26227().method_15769()) top = y;
                }
                // Index 0, which is y = -64, is always overwritten, even when top is -64.
                column[0] = class_2246.field_9987.method_9564();
                // Rewrites the four layers top - 3 to top, e.g. 67 to 70 for top 70, while
                // skipping y = -64 so the state set just above survives.
                for (int y = top - 3; y <= top; y++) if (y >= -63 && y < 320) {
                    column[y + 64] = switch (type) {
                        case 2 -> y == top ? class_2246.field_10534.method_9564() : class_2246.field_10415.method_9564();
                        case 6 -> class_2246.field_10102.method_9564();
                        default -> y == top ? class_2246.field_10219.method_9564() : class_2246.field_10566.method_9564();
                    };
                }
                // For type 0 only, one more state is placed above top when top is 63 to 318, and
                // top is incremented so heights includes it; e.g. top 63 writes index 128 and
                // records 64.
                if (type == 0 && top >= 63 && top < 319) column[++top + 64] = class_2246.field_10477.method_9564();
                columns[x * 16 + z] = column;
                heights[x * 16 + z] = top;
            }
            patches[type] = new Patch(columns, heights, location[0], location[1]);
        }
        SAMPLES.put(level.method_8412(), patches);
        UUCursed.LOGGER.info("Prepared eight ordinary native chunk templates for repeating terrain; no synthetic peaks");
    }

    /**
     * destination must be no longer than 384, since that many entries are copied from the
     * template. Example: local -1 and tangent 17 give floorMod values 15 and 1, so index 241.
     */
    public static void column(class_2680[] destination, int local, int tangent, long seed) {
        Patch[] patches = SAMPLES.get(seed);
        if (patches == null) throw new IllegalStateException("Repeating chunk samples were not prepared");
        Patch patch = patches[FarlandsTerrain.repeatedType(tangent)];
        System.arraycopy(patch.columns()[Math.floorMod(local, 16) * 16 + Math.floorMod(tangent, 16)], 0, destination, 0, destination.length);
    }

    public static int height(int local, int tangent, long seed) {
        // Unlike column, there is no prepared check here; an unprepared seed fails on the null
        // array.
        Patch patch = SAMPLES.get(seed)[FarlandsTerrain.repeatedType(tangent)];
        return patch.heights()[Math.floorMod(local, 16) * 16 + Math.floorMod(tangent, 16)];
    }

    public static void clear() { SAMPLES.clear(); }

    private RepeatedChunks() {}
}
