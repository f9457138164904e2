/*
 * Holds one player's challenge progress as three capped maps: string sets, long counters and
 * string values. It also keeps per-session tracking fields. save writes only the three maps to
 * JSON, so the tracking fields and nullWatches start fresh after every load. All three maps are
 * insertion-ordered, so reaching a cap evicts the oldest key first.
 */
package dev.sollaro.cursed.advancement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ChallengeState {
	/**
	 * At most 64 keys, each holding at most 64 values; add enforces both caps.
	 */
	public final Map<String, Set<String>> sets = new LinkedHashMap<>();
	public final Map<String, Long> numbers = new LinkedHashMap<>();
	public final Map<String, String> strings = new LinkedHashMap<>();
	public net.minecraft.class_243 previous;
	public String dimension = "";
	public boolean onGround;
	public boolean insideLittle;
	public boolean roots;
	/**
	 * Starting at -1000 makes "now minus timestamp" window checks fail until a real time is
	 * stored; at tick 0 the gap is 1000.
	 */
	public long glideAt = -1000;
	public long riptideAt = -1000;
	public long windAt = -1000;
	public double windY;
	public double windDistance;
	public boolean windLifted;
	public String echo = "";
	public int echoTicks;
	public int echoGrace;
	public record NullWatch(long at, net.minecraft.class_243 position, String dimension) {}
	public final Map<UUID, NullWatch> nullWatches = new LinkedHashMap<>();

	public boolean add(String key, String value) {
		// A new key at the 64-key cap evicts the first key with a temporary prefix, or the oldest
		// key when none has one.
		if (!sets.containsKey(key) && sets.size() >= 64) {
			sets.remove(sets.keySet().stream().filter(k -> k.startsWith("cart/") || k.startsWith("salvo/") || k.startsWith("wave/") || k.startsWith("duel/")).findFirst().orElse(sets.keySet().iterator().next()));
		}
		Set<String> set = sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
		// Returns true only for a value that is new and fits. A full set rejects further values
		// without adding, yet the key still exists.
		return set.size() < 64 && set.add(value);
	}
	public int count(String key) { return sets.getOrDefault(key, Set.of()).size(); }
	public boolean has(String key, String value) { return sets.getOrDefault(key, Set.of()).contains(value); }
	/**
	 * Absent keys read as 0, so storing 0 acts as a reset.
	 */
	public long number(String key) { return numbers.getOrDefault(key, 0L); }
	public void number(String key, long value) {
		// Overwriting an existing key keeps its place in the order; only a new key at 128 evicts
		// the oldest.
		if (numbers.size() >= 128 && !numbers.containsKey(key)) numbers.remove(numbers.keySet().iterator().next());
		numbers.put(key, value);
	}
	public void text(String key, String value) {
		if (strings.size() >= 64 && !strings.containsKey(key)) strings.remove(strings.keySet().iterator().next());
		strings.put(key, value);
	}
	public String text(String key) { return strings.getOrDefault(key, ""); }

	/**
	 * Only the three maps are persisted.
	 */
	public String save() { return new Gson().toJson(Map.of("sets", sets, "numbers", numbers, "strings", strings)); }

	public static ChallengeState load(String text) {
		ChallengeState state = new ChallengeState();
		// Oversized input yields an empty state instead of being parsed.
		if (text.length() > 131072) return state;
		try {
			JsonObject root = JsonParser.parseString(text).getAsJsonObject();
			if (root.has("sets")) for (Map.Entry<String, JsonElement> row : root.getAsJsonObject("sets").entrySet()) {
				if (state.sets.size() >= 64) break;
				if (row.getKey().length() > 128) continue;
				// Values pass through add, so the per-set cap applies, and non-primitive or
				// over-160-character values are skipped.
				for (JsonElement element : row.getValue().getAsJsonArray()) if (element.isJsonPrimitive() && element.getAsString().length() <= 160) state.add(row.getKey(), element.getAsString());
			}
			if (root.has("numbers")) for (Map.Entry<String, JsonElement> row : root.getAsJsonObject("numbers").entrySet()) {
				if (state.numbers.size() >= 128) break;
				if (row.getKey().length() <= 128) state.number(row.getKey(), row.getValue().getAsLong());
			}
			if (root.has("strings")) for (Map.Entry<String, JsonElement> row : root.getAsJsonObject("strings").entrySet()) {
				if (state.strings.size() >= 64) break;
				if (row.getKey().length() <= 128 && row.getValue().getAsString().length() <= 160) state.text(row.getKey(), row.getValue().getAsString());
			}
		} catch (RuntimeException ignored) {}
		return state;
	}
}
