/*
 * Saved state for each level: owned crop positions, villages and cannons, stored through a codec
 * that maps to a compound tag. crops is the saved set. cropChunks is a per-chunk index that is
 * never saved and is rebuilt from crops on read. Crops must be added through own to stay indexed.
 * own and village call method_80 after a change.
 */
package dev.sollaro.cursed.story;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_3218;

/** Saved story state per level: owned crop positions, villages and pearl cannons. */
public final class StoryData extends class_18 {
    /**
     * Maps the compound tag codec through read and write.
     */
    public static final Codec<StoryData> CODEC = class_2487.field_25128.xmap(StoryData::read, StoryData::write);
    public static final class_10741<StoryData> TYPE = new class_10741<>("uu_story", StoryData::new, CODEC, null);

    public final LongSet crops = new LongOpenHashSet();
    /**
     * Key is the packed chunk position; values are packed block positions.
     */
    private final Map<Long, LongSet> cropChunks = new HashMap<>();
    public final List<Village> villages = new ArrayList<>();
    public final List<Cannon> cannons = new ArrayList<>();

    public static final class Village {
        public final class_2338 center;
        public int cursor;
        public boolean cartographer;

        public Village(class_2338 center) { this.center = center; }
    }

    public record Cannon(class_2338 base, CoordinateMaps.Target target) {
        /**
         * The intake is 4 blocks up and 1 along z from the base.
         */
        public class_2338 intake() { return base.method_10069(0, 4, 1); }
    }

    public static StoryData get(class_3218 level) {
        return level.method_17983().method_17924(TYPE);
    }

    /**
     * Only a new position is indexed and triggers method_80; a duplicate does nothing.
     */
    public void own(class_2338 p) {
        if (crops.add(p.method_10063())) {
            index(p.method_10063());
            method_80();
        }
    }

    private void index(long packed) {
        class_2338 p = class_2338.method_10092(packed);
        // The shift by 4 floors negative values: x=-1 lands in chunk -1.
        cropChunks.computeIfAbsent(class_1923.method_8331(p.method_10263() >> 4, p.method_10260() >> 4), k -> new LongOpenHashSet()).add(packed);
    }

    /** Searches only the crops indexed in loaded chunks within range, keeping the nearest eligible one. */
    public class_2338 nearestCrop(class_3218 level, class_2338 at, int range) { return nearestCrop(level, at, range, false); }

    public class_2338 nearestReplant(class_3218 level, class_2338 at, int range) { return nearestCrop(level, at, range, true); }

    private class_2338 nearestCrop(class_3218 level, class_2338 at, int range, boolean missing) {
        class_2338 best = null;
        double distance = range * range;
        // Distances are squared. range 20 gives r=2, so 5x5 chunks are scanned. A crop exactly at
        // range is excluded because the test is strict.
        int r = (range + 15) / 16, cx = at.method_10263() >> 4, cz = at.method_10260() >> 4;
        for (int x = cx - r; x <= cx + r; x++) for (int z = cz - r; z <= cz + r; z++) {
            LongSet bucket = cropChunks.get(class_1923.method_8331(x, z));
            if (bucket == null || !level.method_8393(x, z)) continue;
            for (long key : bucket) {
                class_2338 p = class_2338.method_10092(key);
                double d = p.method_10262(at);
                // In replant mode the cell must be empty and the block below must match
                // field_10362. Otherwise the cell must match field_10293.
                boolean eligible = missing ? level.method_8320(p).method_26215() && level.method_8320(p.method_10074()).method_27852(class_2246.field_10362) : level.method_8320(p).method_27852(class_2246.field_10293);
                // On equal distances the first crop found is kept.
                if (d >= distance || !eligible) continue;
                best = p;
                distance = d;
            }
        }
        return best;
    }

    public Village village(class_2338 p) {
        // Takes the first village in list order whose centre is under 112 blocks away, not the
        // nearest one. Otherwise a new village is created at p.
        for (Village v : villages) if (v.center.method_10262(p) < 112 * 112) return v;
        Village v = new Village(p);
        villages.add(v);
        method_80();
        return v;
    }

    private class_2487 write() {
        class_2487 tag = new class_2487();
        tag.method_10564("crops", crops.toLongArray());
        class_2499 vs = new class_2499();
        for (Village v : villages) {
            class_2487 t = new class_2487();
            t.method_10544("pos", v.center.method_10063());
            t.method_10569("cursor", v.cursor);
            t.method_10556("cartographer", v.cartographer);
            vs.add(t);
        }
        tag.method_10566("villages", vs);
        class_2499 cs = new class_2499();
        for (Cannon c : cannons) {
            // Each cannon entry starts from the target's own tag, with base added to it.
            class_2487 t = c.target().tag();
            t.method_10544("base", c.base().method_10063());
            cs.add(t);
        }
        tag.method_10566("cannons", cs);
        return tag;
    }

    private static StoryData read(class_2487 tag) {
        StoryData data = new StoryData();
        // A missing crops array reads as empty, and each crop is indexed again.
        for (long key : tag.method_10565("crops").orElse(new long[0])) {
            data.crops.add(key);
            data.index(key);
        }
        for (class_2520 element : tag.method_68569("villages")) {
            if (!(element instanceof class_2487 t)) continue;
            // A missing pos reads as 0L.
            Village v = new Village(class_2338.method_10092(t.method_68080("pos", 0L)));
            v.cursor = t.method_68083("cursor", 0);
            v.cartographer = t.method_68566("cartographer", false);
            data.villages.add(v);
        }
        for (class_2520 element : tag.method_68569("cannons")) {
            if (!(element instanceof class_2487 t)) continue;
            CoordinateMaps.Target target = CoordinateMaps.Target.read(t);
            // Cannons whose target fails to read are dropped.
            if (target != null) data.cannons.add(new Cannon(class_2338.method_10092(t.method_68080("base", 0L)), target));
        }
        return data;
    }
}
