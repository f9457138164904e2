/*
 * Registers the pearl cannon's visual blocks from a JSON list and places the cannon structure from
 * a JSON blueprint. register creates one block per listed entry under the uu_cursed namespace,
 * deriving light and other settings from the text of its source id, and records portal and
 * redstone wire variants in two public collections for other code. place parses blueprint.json
 * once into a cached list of offset block states, then sets each at base plus its offset. Both
 * load JSON through the class loader and throw when a resource is missing.
 */
package dev.sollaro.cursed.story;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class PearlCannonBlueprint {
	/**
	 * Filled by register in file order; maps each wire visual block to its ARGB color.
	 */
	public static final Map<class_2248, Integer> WIRE_COLORS = new LinkedHashMap<>();
	public static final List<class_2248> TRANSLUCENT_VISUALS = new ArrayList<>();
	private record Entry(int x, int y, int z, net.minecraft.class_2680 state) {}

	/**
	 * Built on the first call to place and reused by later calls.
	 */
	private static List<Entry> geometry;

	public static void register() {
		// Each entry needs id and source; redstone wire entries also need power.
		for (var element : read("cannon-static-blocks.json").getAsJsonArray()) {
			var e = element.getAsJsonObject();
			String name = e.get("id").getAsString();
			String source = e.get("source").getAsString();
			var key = class_5321.method_29179(
				class_7924.field_41254,
				class_2960.method_60654("uu_cursed:" + name)
			);
			var props = class_4970.class_2251
				.method_9637()
				.method_9632(1.5F)
				.method_22488()
				.method_63500(key);

			// Any source whose id contains torch gets light level 7 for every state.
			if (source.contains("torch")) props.method_9631(s -> 7);
			if (source.equals("minecraft:nether_portal")) props
				.method_9631(s -> 11)
				.method_9634();
			// Matching is by substring, so for example redstone_wall_torch matches torch and gets
			// the same extra setting as the portal.
			if (
				source.contains("wire") ||
				source.contains("torch") ||
				source.contains("repeater") ||
				source.contains("comparator") ||
				source.contains("button") ||
				source.contains("lever") ||
				source.contains("pressure_plate")
			) props.method_9634();

			var block = class_2378.method_39197(
				class_7923.field_41175,
				key,
				new class_2248(props)
			);

			if (source.equals("minecraft:nether_portal")) TRANSLUCENT_VISUALS.add(block);
			if (source.equals("minecraft:redstone_wire")) {
				int power = e.get("power").getAsInt();
				// Power 0 picks one fixed color and any other power the other.
				WIRE_COLORS.put(block, power == 0 ? 0xFF78_0800 : 0xFFFF_3412);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void place(class_3218 level, class_2338 base) {
		// Parsing is deferred until a cannon is first placed.
		if (geometry == null) {
			var json = read("data/uu_cursed/cannon/blueprint.json").getAsJsonObject();
			var palette = new ArrayList<net.minecraft.class_2680>();

			for (var element : json.getAsJsonArray("palette")) {
				var entry = element.getAsJsonObject();
				var state = class_7923.field_41175
					.method_63535(
						class_2960.method_60654(entry.get("name").getAsString())
					)
					.method_9564();

				// Property names the block does not define are skipped.
				if (entry.has("properties")) for (
					var property : entry.getAsJsonObject("properties").entrySet()
				) {
					var prop = state
						.method_26204()
						.method_9595()
						.method_11663(property.getKey());
					if (prop != null) state = property(
							state,
							prop,
							property.getValue().getAsString()
						);
				}

				palette.add(state);
			}

			var entries = new ArrayList<Entry>();

			for (var e : json.getAsJsonArray("blocks")) {
				var b = e.getAsJsonArray();
				entries.add(
					new Entry(
						b.get(0).getAsInt(),
						b.get(1).getAsInt(),
						b.get(2).getAsInt(),
						palette.get(b.get(3).getAsInt())
					)
				);
			}

			geometry = List.copyOf(entries);
		}

		// Offsets are relative to base: entry (1, 0, -2) at base (10, 64, 10) lands at (11, 64,
		// 8).
		for (var e : geometry) level.method_8652(
			base.method_10069(e.x, e.y, e.z),
			e.state,
			2
		);
	}

	/**
	 * Raw types let a value parsed by a property of unknown type be applied to the state; a value
	 * that fails to parse leaves the state unchanged.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static net.minecraft.class_2680 property(net.minecraft.class_2680 state, class_2769 prop, String value) {
		var parsed = prop.method_11900(value);
		return parsed.isPresent()
			? (net.minecraft.class_2680) state.method_11657(prop, (Comparable) parsed.get())
			: state;
	}

	/**
	 * Resolved from the class loader root, so paths take no leading slash and name their full
	 * folder.
	 */
	private static JsonElement read(String path) {
		try (
			var in = PearlCannonBlueprint.class.getClassLoader().getResourceAsStream(path)
		) {
			if (in == null) throw new IllegalStateException(path);

			return JsonParser.parseReader(
				new InputStreamReader(in, StandardCharsets.UTF_8)
			);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private PearlCannonBlueprint() {}
}
