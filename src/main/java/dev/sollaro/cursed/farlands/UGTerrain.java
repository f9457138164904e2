/*
 * Lets every Far Lands zone up to OCEAN take its terrain from the Unstable Generation mod's
 * generator instead of this mod's own. prepare accepts only version 1.0.7 and only when the
 * level's noise settings contain a class from net.unstablegeneration., then builds a second
 * class_3754 from the original's biome source and settings and registers a Runtime under the
 * original generator. source maps a destination x and z to a radial source coordinate, starting at
 * sourceStart(zone) plus the depth into the zone, with the tangent kept as z. Runtime generates
 * raw source chunks through three generator steps, then a decorated copy on which the mod's own
 * hook methods are invoked reflectively against a proxy world. column reads a 384-state column
 * from the decorated chunk and reorients each state for the world side it lies on.
 */
package dev.sollaro.cursed.farlands;

import dev.sollaro.cursed.UUCursed;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.LongAdder;
import java.util.function.Predicate;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11897;
import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_2902;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_3754;
import net.minecraft.class_4076;
import net.minecraft.class_4543;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5285;
import net.minecraft.class_5539;
import net.minecraft.class_5868;
import net.minecraft.class_6748;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Generates Unstable Generation terrain in a detached {@link class_3754} and maps its source columns
 * into the Far Lands zones.
 */
public final class UGTerrain {
    /**
     * Keyed by the level's original generator; runtime returns null for any generator that was
     * never prepared or was rejected.
     */
    private static final Map<class_2794, Runtime> WORLDS = new ConcurrentHashMap<>();

    public static boolean installed() { return FabricLoader.getInstance().isModLoaded("unstablegeneration"); }
    public static Runtime runtime(class_2794 generator) { return WORLDS.get(generator); }

    public static boolean uses(FarlandsLayout.Zone zone) {
        // Relies on enum declaration order: a zone qualifies when its ordinal is at most OCEAN's,
        // and null never qualifies.
        return zone != null && zone.ordinal() <= FarlandsLayout.Zone.OCEAN.ordinal();
    }

    /**
     * A zone without a case throws, which also makes source throw for it.
     */
    public static int sourceStart(FarlandsLayout.Zone zone) {
        return switch (zone) {
            case CHERRY -> 12_600_000;
            case FLOATING -> 12_570_000;
            case REPEATING -> 12_580_000;
            case WALL -> 12_550_832;
            case SPIKES -> 12_575_008;
            case GRAVEL -> 12_640_000;
            case MOSAIC -> 12_650_000;
            case OCEAN -> 12_801_940;
            default -> throw new IllegalArgumentException("No UG sample for " + zone);
        };
    }

    /**
     * x is the radial source coordinate and z the tangent; both are used directly as block x and z
     * in the detached generator.
     */
    public record Source(int x, int z, FarlandsLayout.Zone zone) {}

    public static Source source(int x, int z) {
        FarlandsLayout.Zone zone = FarlandsLayout.zone(x, z);
        if (!uses(zone)) throw new IllegalArgumentException("Not a UG terrain region");
        // Examples: SPIKES with local 5 maps to 12_575_013; OCEAN with local 1000 maps to
        // 12_801_940 + 800, and integer division turns local 1 into 0.
        int local = FarlandsLayout.depth(x, z) - zone.start;
        // The ocean zone squeezes each 200 destination blocks into 160 source blocks.
        int radial = sourceStart(zone) + (zone == FarlandsLayout.Zone.OCEAN ? (local * 160) / 200 : local);
        return new Source(radial, FarlandsLayout.tangent(x, z), zone);
    }

    public static void prepare(class_3218 level) {
        // Without the mod nothing is registered, so runtime returns null and the zones keep this
        // mod's terrain.
        if (!installed()) return;
        String version = FabricLoader.getInstance().getModContainer("unstablegeneration").orElseThrow()
                .getMetadata().getVersion().getFriendlyString();
        // Only an exact version string match is accepted.
        if (!version.equals("1.0.7")) {
            UUCursed.LOGGER.warn("UG {} is not a supported compatibility target; keeping UU terrain in this world", version);
            return;
        }
        try {
            final class_3754 original = (class_3754) level.method_14178().method_12129();
            boolean[] hasUG = {false};
            // Each value the visitor sees is returned unchanged; the pass only records whether any
            // class name starts with the mod's package.
            level.method_14178().method_41248().method_42370().method_41544(f -> {
                if (f.getClass().getName().startsWith("net.unstablegeneration.")) hasUG[0] = true;
                return f;
            });
            if (!hasUG[0]) throw new IllegalStateException("UG Overworld noise settings were overridden by another pack");
            // A separate instance sharing the biome source and settings, so source chunks it
            // produces are never the level's own chunks.
            class_3754 generator = new class_3754(original.method_12098(), original.method_41541());
            Runtime runtime = new Runtime(level, generator);
            WORLDS.put(original, runtime);
            UUCursed.LOGGER.info("UU Far Lands: Unstable Generation {} terrain enabled via detached source chunks", version);
        } catch (ReflectiveOperationException | IllegalStateException e) {
            UUCursed.LOGGER.warn("UG terrain compatibility could not initialize; keeping UU terrain", e);
        }
    }

    public static void unload(class_2794 generator) { WORLDS.remove(generator); }
    public static void clear() { WORLDS.clear(); }

    public static final class Runtime {
        private final long seed;
        private final class_3754 generator;
        private final class_7138 random;
        private final class_2378<class_1959> biomes;
        private final class_11897 factory;
        /**
         * Built from -64 and 384 to match the y range -64 to 319 that every loop here reads.
         */
        private final class_5539 height = class_5539.method_39034(-64, 384);
        /**
         * Reports no structure starts or references and false from method_27834, so generation and
         * hooks see no structures.
         */
        private final class_5138 emptyStructures;
        /**
         * Hook methods run in list order against each decorated chunk: heads first, then tails.
         */
        private final List<Method> heads = new ArrayList<>();
        private final List<Method> tails = new ArrayList<>();
        /**
         * LongAdder counters can be incremented by several generating threads at once.
         */
        private final LongAdder sourceChunks = new LongAdder();
        private final LongAdder featureHooks = new LongAdder();

        public long sourceChunksGenerated() { return sourceChunks.sum(); }
        public long upstreamFeatureHooksRun() { return featureHooks.sum(); }
        /**
         * Access-ordered LinkedHashMaps keyed by chunk position; they are not thread-safe, so
         * every access is inside synchronized(cache), and iteration starts at the least recently
         * used entry.
         */
        private final Map<Long, CompletableFuture<class_2839>> raw = new LinkedHashMap<>(64, 0.75f, true);
        private final Map<Long, CompletableFuture<class_2839>> decorated = new LinkedHashMap<>(64, 0.75f, true);

        private Runtime(class_3218 level, class_3754 generator) throws ReflectiveOperationException {
            seed = level.method_8412();
            this.generator = generator;
            random = level.method_14178().method_41248();
            biomes = level.method_30349().method_30530(class_7924.field_41236);
            factory = class_11897.method_74159(level.method_30349());
            emptyStructures = new class_5138(level, new class_5285(seed, false, false), null) {
                @Override public List<class_3449> method_41035(class_1923 chunkPos, Predicate<class_3195> predicate) { return List.of(); }
                @Override public List<class_3449> method_38853(class_4076 sectionPos, class_3195 structure) { return List.of(); }
                @Override public boolean method_27834() { return false; }
            };
            // A missing hook throws NoSuchMethodException, which aborts construction and is caught
            // in prepare.
            for (String name : List.of("removeFurtherlandsFeatures", "removeConfigStructures", "beachStructureCleanup"))
                heads.add(hook(name));
            for (String name : List.of("vaultCleanup", "farlandsPostFeatureCleanup", "clearPlainsTrees"))
                tails.add(hook(name));
        }

        private Method hook(String suffix) throws NoSuchMethodException {
            // Matches the first declared method whose name ends with unstableGen$ plus the suffix
            // and whose parameters are exactly these four types.
            for (Method m : class_2794.class.getDeclaredMethods()) if (m.getName().endsWith("unstableGen$" + suffix) && Arrays.equals(m.getParameterTypes(),
                    new Class<?>[] {class_5281.class, class_2791.class, class_5138.class,
                                    CallbackInfo.class})) {
                // The found method need not be public; setAccessible lets invoke call it.
                m.setAccessible(true);
                return m;
            }
            throw new NoSuchMethodException("UG 1.0.7 terrain hook: " + suffix);
        }

        private class_2839 fresh(class_1923 position) {
            return new class_2839(position, class_2843.field_12950, height, factory, null);
        }

        /**
         * Only the thread that inserts the future computes the chunk, outside the lock; others
         * wait in join. Eviction runs only on insertion, drops completed entries from the least
         * recently used end while size exceeds 48, and never drops pending ones, so the map can
         * stay above 48.
         */
        private class_2839 cached(Map<Long, CompletableFuture<class_2839>> cache, class_1923 position, boolean features) {
            CompletableFuture<class_2839> future;
            boolean create = false;
            synchronized (cache) {
                future = cache.get(position.method_8324());
                if (future == null) {
                    future = new CompletableFuture<>();
                    cache.put(position.method_8324(), future);
                    create = true;
                    var it = cache.entrySet().iterator();
                    while (cache.size() > 48 && it.hasNext()) if (it.next().getValue().isDone()) it.remove();
                }
            }
            if (create) {
                try {
                    future.complete(features ? decorate(position) : generate(position));
                } catch (Throwable error) {
                    future.completeExceptionally(error);
                    // The failed future is removed so a later request tries again, while current
                    // waiters get the error from join as a CompletionException.
                    synchronized (cache) { cache.remove(position.method_8324(), future); }
                }
            }
            return future.join();
        }

        /**
         * Runs three generator steps on a fresh chunk, setting each status afterwards, then builds
         * every heightmap type.
         */
        private class_2839 generate(class_1923 position) {
            class_2839 chunk = fresh(position);
            generator.method_38275(random, class_6748.method_39336(), emptyStructures, chunk).join();
            chunk.method_12308(class_2806.field_12794);
            generator.method_12088(class_6748.method_39336(), random, emptyStructures, chunk).join();
            chunk.method_12308(class_2806.field_12804);
            // Biome lookups for this step come from the detached generator's biome source, mixed
            // with class_4543.method_27984(seed).
            generator.method_41538(chunk, new class_5868(generator, height), random, emptyStructures,
                    new class_4543((x, y, z) -> generator.method_12098().method_38109(x, y, z, random.method_42371()), class_4543.method_27984(seed)),
                    biomes, class_6748.method_39336());
            class_2902.method_16684(chunk, EnumSet.allOf(class_2902.class_2903.class));
            chunk.method_12308(class_2806.field_12796);
            sourceChunks.increment();
            return chunk;
        }

        private class_2839 decorate(class_1923 position) throws ReflectiveOperationException {
            // Features run on a private copy of the raw chunk's non-air blocks.
            class_2839 original = cached(raw, position, false);
            class_2839 copy = fresh(position);
            class_2338.class_2339 cursor = new class_2338.class_2339();
            for (int x = position.method_8326(); x <= position.method_8327(); x++)
                for (int z = position.method_8328(); z <= position.method_8329(); z++)
                    for (int y = -64; y < 320; y++) {
                        cursor.method_10103(x, y, z);
                        class_2680 state;
                        if (!(state = original.method_8320(cursor)).method_26215()) {
                            copy.method_12010(cursor, state, 0);
                        }
                    }
            // Fills the copy through method_38257, reading method_16359 from the raw chunk at each
            // coordinate.
            copy.method_38257((x1, y1, z1, sampler) -> original.method_16359(x1, y1, z1),random.method_42371());
            copy.method_12308(class_2806.field_12796);
            class_2902.method_16684(copy, EnumSet.allOf(class_2902.class_2903.class));

            // Minimal world view for UG's hooks: seed, block lookups and heightmaps, read from source chunks.
            class_5281 world = (class_5281) Proxy.newProxyInstance(class_5281.class.getClassLoader(),
                    new Class<?>[] {class_5281.class}, (proxy, method, args) -> {
                if (method.getReturnType() == long.class && method.getParameterCount() == 0) return seed;
                if (method.getReturnType() == class_2680.class && method.getParameterCount() == 1
                        && args[0] instanceof class_2338 pos) {
                    return sourceChunk(copy, pos.method_10263(), pos.method_10260()).method_8320(pos);
                }
                if (method.getReturnType() == int.class && method.getParameterCount() == 3
                        && args[0] instanceof class_2902.class_2903 type) {
                    int x1 = (Integer) args[1], z1 = (Integer) args[2];
                    // x & 15 gives the in-chunk coordinate, e.g. x = -1 reads column 15 of chunk
                    // -1.
                    return sourceChunk(copy, x1, z1).method_12005(type, x1 & 15, z1 & 15) + 1;
                }
                throw new UnsupportedOperationException("Unrecognized UG terrain world access: " + method);
            });
            // Heads share one cancellable callback and stop at the first one that cancels; a
            // cancellation also skips all tails, and only head calls are counted in featureHooks.
            CallbackInfo callback = new CallbackInfo("uu_ug_detached_features", true);
            for (Method hook : heads) {
                hook.invoke(generator, world, copy, emptyStructures, callback); featureHooks.increment();
                if (callback.isCancelled()) break;
            }
            if (!callback.isCancelled())
                for (Method hook : tails) hook.invoke(generator, world, copy, emptyStructures,
                        new CallbackInfo("uu_ug_detached_tail", false));
            // Heightmaps are rebuilt because the hooks may have changed blocks.
            class_2902.method_16684(copy, EnumSet.allOf(class_2902.class_2903.class));
            return copy;
        }

        private class_2839 sourceChunk(class_2839 current, int x, int z) {
            // Arithmetic shift floors negative coordinates, e.g. x = -1 falls in chunk -1, not 0.
            class_1923 position = new class_1923(x >> 4, z >> 4);
            return position.equals(current.method_12004()) ? current : cached(raw, position, false);
        }

        /**
         * Source block coordinates are shifted right by 2 before querying the biome source, as is
         * y.
         */
        public class_6880<class_1959> biome(int x, int y, int z) {
            Source s = source(x, z);
            return generator.method_12098().method_38109(s.x >> 2, y >> 2, s.z >> 2, random.method_42371());
        }

        /**
         * x and z are destination coordinates; the states come from the decorated source chunk at
         * s.x and s.z. Example: an OCEAN column 1000 blocks into the zone reads source x
         * 12_802_740.
         */
        public class_2680[] column(int x, int z) {
            Source s = source(x, z);
            class_2839 chunk = cached(decorated, new class_1923(s.x >> 4, s.z >> 4), true);
            class_2680[] result = new class_2680[384];
            class_2338.class_2339 cursor = new class_2338.class_2339();
            for (int y = -64; y < 320; y++) {
                class_2680 state = chunk.method_8320(cursor.method_10103(s.x, y, s.z));
                // The gravel zone swaps this block for gravel.
                if (s.zone == FarlandsLayout.Zone.GRAVEL && state.method_27852(class_2246.field_10102)) {
                    state = class_2246.field_10255.method_9564();
                }
                // Orient the block to match the side of the world the column lies on.
                if (Math.abs((long) x) >= Math.abs((long) z)) {
                    if (x < 0) state = state.method_26185(class_2415.field_11301);
                } else state = z < 0 ? state.method_26186(class_2470.field_11465)
                        : state.method_26185(class_2415.field_11300).method_26186(class_2470.field_11463);
                result[y + 64] = state;
            }
            if (s.zone == FarlandsLayout.Zone.SPIKES) {
                // Past two stacked blocks from the top, the rest of the run becomes stone.
                int snow = 0;
                // Scanning top down, the count grows on each field_10491 state, resets on any
                // other state failing method_26215, and is kept across states passing
                // method_26215; e.g. a run of five keeps the top two and replaces the lower three.
                for (int y = 319; y >= -64; y--) {
                    if (result[y + 64].method_27852(class_2246.field_10491)) {
                        if (++snow > 2) result[y + 64] = class_2246.field_10340.method_9564();
                    } else if (!result[y + 64].method_26215()) snow = 0;
                }
            }
            return result;
        }

    }

    private UGTerrain() {}
}
