/*
 * Stores small named numbers on an entity as tags of the form uu_battle.<key>=<number>. get reads
 * a value, set replaces it, and once acts as a one-shot flag.
 */
package dev.sollaro.cursed.battle;

import java.util.ArrayList;

import net.minecraft.class_1297;

/** Small per-entity values stored in entity command tags. */
public final class BattleTags {
    private static String prefix(String key) {
        return "uu_battle." + key + "=";
    }

    /**
     * Returns the first tag with the key's prefix that parses as a long. Tags that fail to parse
     * are skipped, and fallback is returned when none match.
     */
    public static long get(class_1297 entity, String key, long fallback) {
        String prefix = prefix(key);
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(prefix)) continue;
            try { return Long.parseLong(tag.substring(prefix.length())); }
            catch (NumberFormatException ignored) {}
        }
        return fallback;
    }

    public static void set(class_1297 entity, String key, long value) {
        String prefix = prefix(key);
        // The loop iterates a copy because tags are removed inside it. Removing every old value
        // before adding keeps one value per key.
        for (String tag : new ArrayList<>(entity.method_5752())) {
            if (tag.startsWith(prefix)) entity.method_5738(tag);
        }
        entity.method_5780(prefix + value);
    }

    /**
     * The bare uu_battle.<key> tag has no = suffix, so it cannot match a prefix used by set. The
     * method returns the add call's result, which callers treat as true only the first time.
     */
    public static boolean once(class_1297 entity, String key) {
        String tag = "uu_battle." + key;
        return entity.method_5780(tag);
    }

    private BattleTags() {}
}
