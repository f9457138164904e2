/*
 * Loads two block layouts for the orbital structure from bundled JSON and stamps them into terrain
 * columns one world column at a time. Each layout is parsed once, on first use of its holder
 * class, into lists of blocks keyed by packed (x, z) plus a set of binding plate positions.
 * Parsing throws on a missing resource, an unknown block id or an unexpected block count. apply
 * folds a world tangent into one repeat of the pattern and writes the matching column at RIFT_Y
 * plus each entry's y, picking the state for the axis. isBindingPlate runs the same mapping for a
 * real position and compares the placed state.
 */
package dev.sollaro.cursed.story;

import com.google.gson.JsonParser;

import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsTerrain;
import dev.sollaro.cursed.farlands.FarlandsWorlds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

public final class OrbitalBlueprint {
	/**
	 * Period of the current pattern along the tangent: tangents are folded into [-50, 50) before
	 * lookup.
	 */
	public static final int SPACING = 100;
	public static final int WIDTH = 100;
	public static final int HEIGHT = 48;
	public static final int DEPTH = 70;
	/**
	 * Exact number of block entries orbital.json must hold; read throws if the count differs.
	 */
	public static final int BLOCKS = 7629;
	/**
	 * Local z origin: local z is CENTER minus the rounded depth, so depth 0 maps to z 835 and
	 * depth 10 to 825.
	 */
	public static final int CENTER = 835;

	/**
	 * One block of a column: its height above RIFT_Y and four states, indexed by rotation() in
	 * north, east, south, west order.
	 */
	private record Entry(int y, class_2680[] rotations) {}

	private record Layout(
		Map<Long, List<Entry>> columns,
		List<class_2338> plates,
		Set<Long> plateKeys
	) {}

	/**
	 * Holder class, so the JVM parses orbital.json once, when DATA is first read; an exception
	 * thrown here surfaces as a class initialisation error. Legacy works the same way for the
	 * older layout.
	 */
	private static final class Current {
		static final Layout DATA = read("orbital.json", BLOCKS);
	}

	private static final class Legacy {
		static final Layout DATA = read("orbital-legacy-2.0.5.json", 7815);
	}

	/**
	 * Expects a palette of entries with four state ids each, a blocks array of [x, y, z,
	 * paletteIndex] and an optional binding_plates array of [x, y, z].
	 */
	private static Layout read(String resource, int expectedBlocks) {
		try (
			var in = OrbitalBlueprint.class.getResourceAsStream(
				"/data/uu_cursed/cannon/" + resource
			)
		) {
			if (in == null) throw new IllegalStateException(
				"Missing orbital geometry: " + resource
			);

			var root = JsonParser.parseReader(
				new InputStreamReader(in, StandardCharsets.UTF_8)
			).getAsJsonObject();
			var palette = new ArrayList<class_2680[]>();

			for (var element : root.getAsJsonArray("palette")) {
				var names = element.getAsJsonObject().getAsJsonArray("states");
				var states = new class_2680[4];

				// Four states are read per palette entry, one per rotation; a shorter array throws
				// from get.
				for (int i = 0; i < 4; i++) {
					var id = class_2960.method_60654(names.get(i).getAsString());
					if (!class_7923.field_41175.method_10250(id)) throw new IllegalStateException(
						"Missing orbital visual block: " + id
					);

					states[i] = class_7923.field_41175.method_63535(id).method_9564();
				}

				palette.add(states);
			}

			var columns = new HashMap<Long, List<Entry>>();
			int count = 0;

			// Blocks that share x and z go into one list, so apply fetches a whole vertical column
			// with one map lookup.
			for (var element : root.getAsJsonArray("blocks")) {
				var block = element.getAsJsonArray();
				columns.computeIfAbsent(
					key(block.get(0).getAsInt(), block.get(2).getAsInt()),
					k -> new ArrayList<>()
				).add(
					new Entry(
						block.get(1).getAsInt(),
						palette.get(block.get(3).getAsInt())
					)
				);
				count++;
			}

			// The count check rejects a truncated or mismatched resource before it is used to
			// build terrain.
			if (count != expectedBlocks) throw new IllegalStateException(
				"Unexpected orbital blueprint block count: " + resource
			);

			// Column lists, the map and the plate collections are all made unmodifiable, so the
			// shared layout cannot change after loading.
			columns.replaceAll((k, v) -> List.copyOf(v));
			var plates = new ArrayList<class_2338>();
			var plateKeys = new HashSet<Long>();

			// Plates are kept as positions for bindingOffsets and as packed longs for the set
			// lookup in isBindingPlate.
			if (root.has("binding_plates")) for (var element : root.getAsJsonArray(
				"binding_plates"
			)) {
				var p = element.getAsJsonArray();
				class_2338 plate = new class_2338(
					p.get(0).getAsInt(),
					p.get(1).getAsInt(),
					p.get(2).getAsInt()
				);
				plates.add(plate);
				plateKeys.add(plate.method_10063());
			}

			return new Layout(
				Map.copyOf(columns),
				List.copyOf(plates),
				Set.copyOf(plateKeys)
			);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * x fills the high 32 bits and z, masked to unsigned, the low 32, so XOR acts as OR; key(1,
	 * -1) is 0x00000001_FFFFFFFF.
	 */
	private static long key(int x, int z) {
		return (long) x << 32 ^ (z & 0xffff_ffffL);
	}

	private static int rotation(EchoSites.Axis axis) {
		return switch (axis) {
			case NORTH -> 0;
			case EAST -> 1;
			case SOUTH -> 2;
			case WEST -> 3;
		};
	}

	private static void apply(
		Layout layout,
		int spacing,
		class_2680[] column,
		int tangent,
		int localZ,
		EchoSites.Axis axis
	)
	{
		// Folds the tangent into [-spacing/2, spacing/2): with spacing 100, tangent 130 gives
		// floorMod(180, 100) - 50 = 30, and tangent -50 gives -50.
		int x = Math.floorMod(tangent + spacing / 2, spacing) - spacing / 2;
		var entries = layout.columns.get(key(x, localZ));
		// Columns outside the pattern leave the array untouched.
		if (entries == null) return;

		for (var e : entries) FarlandsTerrain.set(
			column,
			StoryLayout.RIFT_Y + e.y,
			e.rotations[rotation(axis)]
		);
	}

	public static void apply(
		class_2680[] column,
		int tangent,
		int localZ,
		EchoSites.Axis axis
	)
	{
		apply(Current.DATA, SPACING, column, tangent, localZ, axis);
	}

	public static void applyLegacy(
		class_2680[] column,
		int tangent,
		int localZ,
		EchoSites.Axis axis
	)
	{
		apply(Legacy.DATA, 80, column, tangent, localZ, axis);
	}

	public static List<class_2338> bindingOffsets() {
		return Current.DATA.plates;
	}

	public static boolean isBindingPlate(
		class_3218 level,
		class_2338 at
	)
	{
		// Positions outside the rift, in a world where Farlands is off, or failing the level check
		// return false before any lookup.
		if (!StoryLayout.rift(at.method_10263(), at.method_10260()) || !FarlandsWorlds.enabled(
			level
		) || !level.method_22340(at)) return false;

		// Same mapping the terrain path uses, so a plate is recognised exactly where the current
		// layout stamps it.
		var axis = EchoSites.axis(at.method_10263(), at.method_10260());
		int tangent = (int) Math.round(
			axis.tangent(at.method_10263(), at.method_10260())
		);
		int x = Math.floorMod(tangent + SPACING / 2, SPACING) - SPACING / 2;
		int y = at.method_10264() - StoryLayout.RIFT_Y;
		int z = CENTER - (int) Math.round(
			axis.depth(at.method_10263(), at.method_10260())
		);
		// Only listed binding plate positions go on to read the world block.
		if (!Current.DATA.plateKeys.contains(new class_2338(x, y, z).method_10063())) return false;

		var actual = level.method_8320(at);

		// Returns at the first entry at this height: true only if the placed state is the one
		// expected for this axis.
		for (var e : Current.DATA.columns.getOrDefault(key(x, z), List.of())) if (e.y == y) return actual.equals(
			e.rotations[rotation(axis)]
		);

		return false;
	}

	private OrbitalBlueprint() {}
}
