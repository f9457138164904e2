/*
 * Builds the block columns for the farlands stripe zones, writes them into chunks with their block
 * entities, and picks the biome and the repeated-zone tree feature for a position. A chunk fill
 * asks column for each covered x and z. column looks up the zone from the depth, runs that zone's
 * builder (or takes the UGTerrain column when a runtime is given and the zone uses it), then
 * passes the result through StoryTerrain and FarlandsLandmarks. Every column is an array indexed
 * by y - MIN_Y, read and written through get and set. ClassicFarlandsNoise.begin and end bracket
 * each fill, and REPEATED_FEATURE is set only while decorateRepeated places a feature.
 */
package dev.sollaro.cursed.farlands;

import dev.sollaro.cursed.mixin.GoldenSignAccessor;
import dev.sollaro.cursed.story.StoryLayout;
import dev.sollaro.cursed.story.StoryTerrain;

import java.util.Arrays;
import java.util.EnumSet;

import net.minecraft.class_1299;
import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2826;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_52;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;
import net.minecraft.class_8242;

public final class FarlandsTerrain {

	/**
	 * Columns hold MAX_Y - MIN_Y = 384 entries, so MIN_Y is inclusive and MAX_Y exclusive.
	 */
	public static final int MIN_Y = -64, MAX_Y = 320;
	private static final class_2680 AIR = class_2246.field_10124.method_9564(),
			STONE = class_2246.field_10340.method_9564(), DIRT = class_2246.field_10566.method_9564(),
			GRASS = class_2246.field_10219.method_9564();
	/**
	 * Per-thread flag read through placingRepeatedFeature; it starts false and is true only inside
	 * the try block of decorateRepeated.
	 */
	private static final ThreadLocal<Boolean> REPEATED_FEATURE = ThreadLocal.withInitial(() -> false);
	/**
	 * Loot table for chests in the REPEATING zone that have no warehouse stock entry, seeded per
	 * position in fill.
	 */
	public static final class_5321<class_52> DUNGEON_LOOT = class_5321.method_29179(
			class_7924.field_50079, class_2960.method_60655("uu_cursed", "chests/repeating_dungeon"));

	/**
	 * Uses the chunk's block bounds: true when the whole x span lies at or beyond START on one
	 * side, or the whole z span does, so one axis is enough.
	 */
	public static boolean entirelyOutside(class_1923 pos) {
		long minX = pos.method_8326(), maxX = pos.method_8327();
		long minZ = pos.method_8328(), maxZ = pos.method_8329();
		return minX >= FarlandsLayout.START || maxX <= -FarlandsLayout.START
				|| minZ >= FarlandsLayout.START || maxZ <= -FarlandsLayout.START;
	}

	/**
	 * Tests only two opposite corners, the minimum x and z corner and the maximum one, against
	 * FarlandsLayout.contains.
	 */
	public static boolean intersects(class_1923 pos) {
		return FarlandsLayout.contains(pos.method_8326(), pos.method_8328())
				|| FarlandsLayout.contains(pos.method_8327(), pos.method_8329());
	}

	/** Farlands keep native decoration for these stripes only. */
	public static boolean nativeDecoration(FarlandsLayout.Zone zone) {
		// A null zone counts as native as well.
		return zone == null
				|| zone == FarlandsLayout.Zone.WALL
				|| zone == FarlandsLayout.Zone.GRAVEL
				|| zone == FarlandsLayout.Zone.CHERRY
				|| zone == FarlandsLayout.Zone.FLOATING
				|| zone == FarlandsLayout.Zone.MOSAIC;
	}

	public static void fill(class_2791 chunk, long worldSeed) {
		fill(chunk, worldSeed, null);
	}

	/**
	 * Locks each section with method_16676 and releases it with method_16677 in the finally block;
	 * ClassicFarlandsNoise.end likewise pairs with begin, so a thrown exception still undoes both.
	 */
	public static void fill(class_2791 chunk, long worldSeed, UGTerrain.Runtime ug) {
		ClassicFarlandsNoise.begin(worldSeed);
		class_2826[] sections = chunk.method_12006();
		for (class_2826 section : sections) section.method_16676();
		try {
			class_2338.class_2339 p = new class_2338.class_2339();
			// The y range is clamped to both the chunk and the column array, with maxY exclusive.
			int minY = Math.max(MIN_Y, chunk.method_31607());
			int maxY = Math.min(MAX_Y, chunk.method_31600() + 1);

		for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
			int x = chunk.method_12004().method_8326() + lx, z = chunk.method_12004().method_8328() + lz;
			// Columns outside the farlands are left exactly as they were.
			if (!FarlandsLayout.contains(x, z)) continue;
			class_2680[] column = column(x, z, worldSeed, ug);
			for (int y = minY; y < maxY; y++) {
				class_2826 section = sections[chunk.method_31602(y)];
				class_2680 state = column[y - MIN_Y];
				class_2680 old = section.method_12254(lx, y & 15, lz);
				// Writes only changed blocks; if the old block had a block entity (method_31709)
				// it is removed first, so a stale entity never sits under a new block.
				if (!old.equals(state)) {
					if (old.method_31709()) chunk.method_12041(p.method_10103(x, y, z));
					section.method_12256(lx, y & 15, lz, state, false);
				}
				if (state.method_27852(class_2246.field_10034)) {
					class_2338 pos = new class_2338(x, y, z);
					// Skips positions that already have a block entity or a pending one in
					// method_12021, so filling twice makes no second chest.
					if (chunk.method_12024(pos) == null && !chunk.method_12021().contains(pos)) {
						class_2595 chest = new class_2595(pos, state);
						GoldenStock.Entry stock = GoldenWarehouse.stockAt(x, y, z);
						// Loot choice: a warehouse stock entry wins with its own seed, otherwise
						// the REPEATING zone gets DUNGEON_LOOT and every other zone
						// GoldenCity.TREASURE, both seeded by the position hash.
						chest.method_54867(stock != null ? GoldenStock.LOOT
								: FarlandsLayout.zone(x, z) == FarlandsLayout.Zone.REPEATING
										? DUNGEON_LOOT : GoldenCity.TREASURE, stock != null
								? stock.seed() : hash(worldSeed, x, y, z));
						chunk.method_12007(chest);
					}
				} else if (state.method_27852(class_2246.field_10260)) {
					class_2338 pos = new class_2338(x, y, z);
					if (!chunk.method_12021().contains(pos)) {
						class_2636 spawner = new class_2636(pos, state);
						class_5819 random = class_5819.method_43049(hash(worldSeed, x, y, z));
						// The same position hash seeds the spawner's random and picks the entity:
						// remainder 0 and 1 each get one type, while 2 and 3 both fall to
						// field_6051, so it appears about half the time.
						class_1299<?> entity = switch (Math.floorMod(hash(worldSeed, x, y, z), 4)) {
							case 0 -> class_1299.field_6137;
							case 1 -> class_1299.field_6079;
							default -> class_1299.field_6051;
						};
						spawner.method_46408(entity, random);
						chunk.method_12007(spawner);
					}
				} else if (state.method_31709()) {
					class_2338 pos = new class_2338(x, y, z);
					if (!chunk.method_12021().contains(pos)) {
						// Any other block with an entity is created through its own block; signs
						// labelled by the warehouse get title, variant path (empty when null) and
						// a fixed line on both sides and are waxed.
						class_2586 entity = ((class_2343) state.method_26204()).method_10123(pos, state);
						if (entity instanceof class_2625 sign) {
							GoldenStock.Entry label = GoldenWarehouse.labelAt(x, y, z);
							if (label != null) {
								class_8242 text = new class_8242()
										.method_49857(0, label.title()).method_49857(1, class_2561.method_43470(
												label.variant() == null ? "" : label.variant().method_12832()))
										.method_49857(2, class_2561.method_43470("4 double chests"))
										.method_49867(true);
								GoldenSignAccessor signAccessor = (GoldenSignAccessor) sign;
								signAccessor.uu$frontText(text);
								signAccessor.uu$backText(text);
								signAccessor.uu$waxed(true);
							}
						}
						if (entity != null) chunk.method_12007(entity);
					}
				}
			}
		}
		// Heightmaps of every type are rebuilt after all columns are written, since the writes
		// bypass normal updates.
		class_2902.method_16684(chunk, EnumSet.allOf(class_2902.class_2903.class));
		chunk.method_65063();
		} finally {
			for (class_2826 section : sections) section.method_16677();
			ClassicFarlandsNoise.end();
		}
	}

	public static class_5321<class_1959> biome(int x, int z, long worldSeed) {
		// Story forest and rift checks take priority over the zone.
		if (StoryLayout.forestAt(x, z) != null) return class_1972.field_9409;
		if (StoryLayout.rift(x, z)) return class_1972.field_9473;
		FarlandsLayout.Zone zone = FarlandsLayout.zone(x, z);
		if (zone == null) return class_1972.field_9451;
		return switch (zone) {
			case GRAVEL -> class_1972.field_35111;
			case CHERRY -> class_1972.field_42720;
			// FLOATING picks per 64-block cell: a cell whose hash is divisible by 3 gets
			// field_42720, the rest field_9409, so about one cell in three.
			case FLOATING -> Math.floorMod(hash(worldSeed, x >> 6, 0, z >> 6), 3) == 0
					? class_1972.field_42720 : class_1972.field_9409;
			case MOSAIC -> mosaicBiome(mosaicType(x, z, worldSeed));
			// Indexed by repeatedType, so it changes every 16 blocks along the tangent and repeats
			// every 128.
			case REPEATING -> RepeatedChunks.BIOMES.get(repeatedType(
					FarlandsLayout.tangent(x, z)));
			case SPIKES -> class_1972.field_34474;
			case OCEAN -> class_1972.field_9423;
			// Inside the golden little world footprint the biome is field_9451; outside it matches
			// VOID.
			case GOLDEN_CITY -> GoldenLittleWorld.footprint(GoldenCity.local(x, z).u(),
					GoldenCity.local(x, z).v()) ? class_1972.field_9451 : class_1972.field_9473;
			case VOID -> class_1972.field_9473;
			default -> class_1972.field_9451;
		};
	}

	/**
	 * mosaicType yields 0 to 7; type 7 falls through to the default.
	 */
	private static class_5321<class_1959> mosaicBiome(int type) {
		return switch (type) {
			case 0 -> class_1972.field_9424;
			case 1 -> class_1972.field_35117;
			case 2 -> class_1972.field_42720;
			case 3 -> class_1972.field_9409;
			case 4 -> class_1972.field_9462;
			case 5 -> class_1972.field_9415;
			case 6 -> class_1972.field_9440;
			default -> class_1972.field_9451;
		};
	}

	public static class_2680[] column(int x, int z, long worldSeed) {
		return column(x, z, worldSeed, null);
	}

	/**
	 * Returns an all-air column for positions outside every zone and only the landmarks for VOID,
	 * skipping StoryTerrain in both cases.
	 */
	public static class_2680[] column(int x, int z, long worldSeed, UGTerrain.Runtime ug) {
		class_2680[] blocks = new class_2680[MAX_Y - MIN_Y];
		Arrays.fill(blocks, AIR);
		int depth = FarlandsLayout.depth(x, z);
		FarlandsLayout.Zone zone = FarlandsLayout.zoneAtDepth(depth);
		if (zone == null) return blocks;
		if (zone == FarlandsLayout.Zone.VOID) {
			return FarlandsLandmarks.apply(blocks, x, z);
		}
		int along = FarlandsLayout.tangent(x, z);
		if (ug != null && UGTerrain.uses(zone)) {
			// The upstream column replaces the array entirely; REPEATING, OCEAN and SPIKES then
			// get the same post-passes as the native path, with winterSpikes told the source is
			// upstream.
			blocks = ug.column(x, z);
			if (zone == FarlandsLayout.Zone.REPEATING) dungeons(blocks, depth - zone.start, along, worldSeed, ug);
			if (zone == FarlandsLayout.Zone.OCEAN) voidOcean(blocks);
			if (zone == FarlandsLayout.Zone.SPIKES) winterSpikes(blocks, x, z, worldSeed, true);
			return FarlandsLandmarks.apply(StoryTerrain.apply(blocks, x, z, worldSeed), x, z);
		}
		switch (zone) {
			case WALL -> wall(blocks, depth, along, worldSeed, false);
			case GRAVEL -> {
				// Gravel ground with five top layers, then caves carved between y 25 and ten
				// blocks below the surface wherever the noise exceeds .35.
				ground(blocks, gravelHeight(x, z, worldSeed), class_2246.field_10255.method_9564(), 5);
				var engine = ClassicFarlandsNoise.engine(worldSeed);
				for (int y = 25; y < gravelHeight(x, z, worldSeed) - 10; y++)
					if (engine.noise(x / 19.0, y / 13.0, z / 19.0) > .35) set(blocks, y, AIR);
			}
			case CHERRY -> {
				int top = cherryHeight(x, z, worldSeed);
				// Terraced grass ground with caves from y 18 up to ten blocks under the surface,
				// at a lower threshold of .25 than gravel.
				ground(blocks, top, GRASS, 4);
				var engine = ClassicFarlandsNoise.engine(worldSeed);
				for (int y = 18; y < top - 10; y++)
					if (engine.noise(x / 24.0, y / 17.0, z / 24.0) > .25) set(blocks, y, AIR);
			}
			case FLOATING -> floating(blocks, x, z, worldSeed);
			case MOSAIC -> mosaic(blocks, x, z, worldSeed);
			case REPEATING -> repeatedStripes(blocks, depth - zone.start, along, worldSeed);
			case SPIKES -> spikes(blocks, x, z, worldSeed);
			case OCEAN -> voidOcean(blocks);
			case GOLDEN_CITY -> GoldenCity.column(blocks, depth, along, x, z);
			case FRACTAL -> fractal(blocks, x, z, depth - zone.start, worldSeed);
			default -> {}
		}
		// Dungeons are cut after the stripe terrain so rooms and shaft overwrite it.
		if (zone == FarlandsLayout.Zone.REPEATING) {
			dungeons(blocks, depth - zone.start, along, worldSeed, null);
		}
		if (zone == FarlandsLayout.Zone.SPIKES) winterSpikes(blocks, x, z, worldSeed, false);
		return FarlandsLandmarks.apply(StoryTerrain.apply(blocks, x, z, worldSeed), x, z);
	}

	/**
	 * With finite false, as column calls it, depth and along feed the noise directly; with finite
	 * true both wrap into 0 to 63, so depth 1070 becomes 6.
	 */
	private static void wall(class_2680[] blocks, int depth, int along, long seed, boolean finite) {
		var engine = ClassicFarlandsNoise.engine(seed);
		int a = finite ? Math.floorMod(depth - 1000, 64) : depth;
		int b = finite ? Math.floorMod(along, 64) : along;
		double base = ClassicFarlandsNoise.ORIGINAL_START + a;
		// Solid where the classic noise is positive, up to y 255; blocks below y 0 use field_28888
		// instead of stone.
		for (int y = MIN_Y; y < 256; y++) 
			if (engine.classic(base, y, b, seed) > 0.0)
				set(blocks, y, y < 0 ? class_2246.field_28888.method_9564() : STONE);
		skin(blocks, GRASS, 3, 34);
		set(blocks, MIN_Y, class_2246.field_9987.method_9564());
	}

	/** Gives every exposed solid run a top block and a few layers beneath it. */
	private static void skin(class_2680[] blocks, class_2680 top, int thickness, int minimumY) {
		// Starts at 99 so a solid run reaching the top of the scan, with no air above it, is not
		// skinned; MAX_Y - 1 itself is never examined.
		int covered = 99;
		for (int y = MAX_Y - 2; y > minimumY; y--) {
			class_2680 state = get(blocks, y);
			if (state.method_26215()) covered = 0;
			else {
				// With thickness 3 a run gets the top block, then two layers of dirt (or more of
				// the top block for field_10255 and field_10491), then stays as it was.
				if (covered == 0) set(blocks, y, top);
				else if (covered < thickness) set(blocks, y, top.method_27852(class_2246.field_10255)
						|| top.method_27852(class_2246.field_10491) ? top : DIRT);
				covered++;
			}
		}
	}

	private static int gravelHeight(int x, int z, long seed) {
		var engine = ClassicFarlandsNoise.engine(seed);
		// A broad noise term of weight 54 plus a finer term of weight 12 around a base of 82.
		return 82 + (int) (engine.noise(x / 69.0, 0, z / 69.0) * 54.0
				+ engine.noise(x / 19.0, 0, z / 19.0) * 12.0);
	}

	public static int repeatedType(int along) {
		// 16-block bands along the tangent cycling through eight types: along 0 to 15 is type 0,
		// 16 to 31 type 1, 128 is type 0 again, and along -1 gives floorDiv -1 and so type 7.
		return Math.floorMod(Math.floorDiv(along, 16), 8);
	}

	public static int repeatedHeight(int local, int along, long seed) {
		return RepeatedChunks.height(local, along, seed);
	}

	private static void repeatedStripes(class_2680[] blocks, int local, int along, long seed) {
		RepeatedChunks.column(blocks, local, along, seed);
	}

	public static boolean placingRepeatedFeature() {
		return REPEATED_FEATURE.get();
	}

	public static void decorateRepeated(class_5281 world, class_2791 chunk, class_2794 generator,
			long seed) {
		// Works on a single x and z per chunk, so the whole chunk follows the zone and type found
		// there.
		int x = chunk.method_12004().method_33940(), z = chunk.method_12004().method_33942();
		if (FarlandsLayout.zone(x, z) != FarlandsLayout.Zone.REPEATING) return;
		int along = FarlandsLayout.tangent(x, z), type = repeatedType(along);
		String feature = switch (type) {
			case 1 -> "oak";
			case 3 -> "cherry";
			case 4 -> "birch";
			case 5 -> "spruce";
			default -> null;
		};
		// Only types 1, 3, 4 and 5 get a feature; every other type returns here.
		if (feature == null) return;
		int height = repeatedHeight(FarlandsLayout.depth(x, z) - FarlandsLayout.Zone.REPEATING.start, along, seed);
		// Features are looked up by name in the default namespace of registry field_41239.
		var key = class_5321.method_29179(class_7924.field_41239, class_2960.method_60656(feature));
		var configured = world.method_30349().method_30530(class_7924.field_41239)
				.method_46747(key).comp_349();
		// remove restores the initial false even when placement throws.
		REPEATED_FEATURE.set(true);
		try {
			// The random depends only on seed and type, so every chunk of one type draws the same
			// sequence.
			configured.method_12862(world, generator, class_5819.method_43049(hash(seed, 0, type, 0)),
					new class_2338(x, height + 1, z));
		} finally {
			REPEATED_FEATURE.remove();
		}
	}

	private static int cherryHeight(int x, int z, long seed) {
		var engine = ClassicFarlandsNoise.engine(seed);
		// Domain warp of up to 19 blocks at scale 130 on each axis before sampling the height.
		double warpX = engine.noise(x / 130.0, 0, z / 130.0) * 19.0, warpZ = engine.noise(x / 130.0, 90, z / 130.0) * 19.0;
		double h = 124 + engine.noise((x + warpX) / 78.0, 0, (z + warpZ) / 78.0) * 85.0;
		// For example h = 137.4 gives floor(27.48) = 27 and a top of 135.
		return (int) Math.floor(h / 5) * 5;	// terraced in steps of five blocks
	}

	private static void ground(class_2680[] blocks, int top, class_2680 surface, int layers) {
		// MIN_Y gets field_9987 first; then the surface at top; the layers - 1 blocks below it are
		// dirt unless the surface is field_10255, field_10102 or field_10491; everything lower is
		// field_28888 below y 0 and stone above. With top 100 and 4 layers: 100 surface, 97 to 99
		// dirt, 96 down stone.
		for (int y = MIN_Y; y <= top; y++) set(blocks, y, y == MIN_Y ? class_2246.field_9987.method_9564()
				: y == top ? surface : y > top - layers ? (surface.method_27852(class_2246.field_10255)
				|| surface.method_27852(class_2246.field_10102) || surface.method_27852(class_2246.field_10491))
						? surface : DIRT
				: y < 0 ? class_2246.field_28888.method_9564() : STONE);
	}

	private static void spikes(class_2680[] blocks, int x, int z, long seed) {
		var engine = ClassicFarlandsNoise.engine(seed);
		int floor = 43 + (int) (engine.noise(x / 80.0, 0, z / 80.0) * 18.0);
		ground(blocks, floor, STONE, 1);
		int top = floor, snow = 0;
		// Spike centres sit on a 27-block grid, and with the centre offset, noise shift and radius
		// a spike can reach into neighbouring cells, so all nine cells around the column are
		// checked.
		for (int a = -1; a <= 1; a++) for (int b = -1; b <= 1; b++) {
			int gx = Math.floorDiv(x, 27) + a, gz = Math.floorDiv(z, 27) + b;
			long h = hash(seed, gx, 71, gz);
			// The centre lies 6 to 19 blocks into its cell on each axis, from different bits of
			// the same hash.
			int cx = gx * 27 + 6 + Math.floorMod(h, 14), cz = gz * 27 + 6 + Math.floorMod(h >>> 8, 14);
			int ox = (int) Math.round(engine.noise(cx / 95.0, 0, cz / 95.0) * 6.0),
					oz = (int) Math.round(engine.noise(cx / 95.0, 60, cz / 95.0) * 6.0);
			// Radius falls in 4.3 to just under 7.3, and r is the distance scaled by it, so r
			// below 1 means inside.
			double radius = 4.3 + unit(Long.rotateLeft(h, 16)) * 3.0;
			double r = Math.hypot(x - cx - ox, z - cz - oz) / radius;
			if (r >= 1.0) continue;
			int peak = 180 + (int) (unit(Long.rotateLeft(h, 27)) * 118.0);
			// Peak is 180 to 297; at r = 0.5, 0.5^0.65 is about 0.637, so a 200 peak yields 200 -
			// 57 = 143. The tallest spike wins.
			int candidate = peak - (int) (Math.pow(r, 0.65) * 90.0);
			if (candidate > top) {
				top = candidate;
				// Snow caps only the exact centre column, with one or two blocks, and resets to
				// zero when a later spike wins.
				snow = x == cx + ox && z == cz + oz ? 1 + Math.floorMod(h >>> 12, 2) : 0;
			}
		}
		if (top <= floor) return;
		for (int y = floor; y <= top; y++) set(blocks, y, y > top - snow
				? class_2246.field_10491.method_9564() : STONE);
	}

	private static void voidOcean(class_2680[] blocks) {
		Arrays.fill(blocks, AIR);
		// Clears the whole column and fills MIN_Y through 63 with field_10382, 128 blocks.
		for (int y = MIN_Y; y <= 63; y++) set(blocks, y, class_2246.field_10382.method_9564());
	}

	/** Fills the low ground with stone, freezes the water and caps exposed solid blocks with snow. */
	private static void winterSpikes(class_2680[] blocks, int x, int z, long seed,
			boolean upstream) {
		// With an upstream source, each 48-block cell of the source position is chosen by hash,
		// about half of them, to be cleared to air before the rest of the pass.
		int pillarFloor = 52;
		boolean openSystem = false;
		if (upstream) {
			UGTerrain.Source source = UGTerrain.source(x, z);
			openSystem = Math.floorMod(hash(seed, Math.floorDiv(source.x(), 48), 193,
					Math.floorDiv(source.z(), 48)), 2) == 0;
		}
		if (openSystem) Arrays.fill(blocks, AIR);
		// Order matters: low air becomes stone first, then field_10382 up to 63 is frozen, then
		// caps are placed on what remains.
		for (int y = MIN_Y; y <= pillarFloor; y++)
			if (get(blocks, y).method_26215()) set(blocks, y, STONE);
		for (int y = MIN_Y; y <= 63; y++)
			if (get(blocks, y).method_27852(class_2246.field_10382)) set(blocks, y, class_2246.field_10225.method_9564());
		// Scans downward and places snow one above each exposed solid block without fluid; a block
		// just capped has snow above, so no second layer stacks.
		for (int y = MAX_Y - 2; y >= pillarFloor; y--) {
			class_2680 state = get(blocks, y), above = get(blocks, y + 1);
			if (above.method_26215() && !state.method_26215() && state.method_26227().method_15769()
					&& !state.method_27852(class_2246.field_10491) && !state.method_27852(class_2246.field_10477))
				set(blocks, y + 1, class_2246.field_10491.method_9564());
		}
		// The top slot has nothing above to cap, so a solid block there is turned into snow.
		class_2680 ceiling = get(blocks, MAX_Y - 1);
		if (!ceiling.method_26215() && ceiling.method_26227().method_15769()) set(blocks, MAX_Y - 1,
				class_2246.field_10491.method_9564());
	}

	private static void floating(class_2680[] blocks, int x, int z, long seed) {
		var engine = ClassicFarlandsNoise.engine(seed);
		double warpX = engine.noise(x / 120.0, 0, z / 120.0) * 23.0,
				warpZ = engine.noise(x / 120.0, 83, z / 120.0) * 23.0;
		for (int y = -42; y < 263; y++) {
			// Warped volume noise plus a third of a broad noise decides stone; the threshold is
			// .105 throughout y 20 to 210 and rises by .01 per block beyond, so at y 250 it is
			// .505 and islands thin toward the top and bottom.
			double volume = engine.noise((x + warpX) / 47.0, y / 38.0, (z + warpZ) / 47.0);
			double large = engine.noise(x / 123.0, y / 91.0, z / 123.0);
			double margin = Math.max(0, Math.abs(y - 115) - 95) / 100.0;
			if (volume + large * .33 > .105 + margin) set(blocks, y, STONE);
		}
		skin(blocks, GRASS, 4, 12);
	}

	private static int mosaicType(int x, int z, long seed) {
		// Uses seed + 401 so the type draws a different hash from the height in mosaicHeight for
		// the same 16-block cell.
		return Math.floorMod(hash(seed + 401L, Math.floorDiv(x, 16), 0, Math.floorDiv(z, 16)), 8);
	}

	private static int mosaicHeight(int x, int z, long seed) {
		// Each 16-block cell gets a base of 124 to 223 plus a fine noise term of weight 14, giving
		// stepped plateaus with small bumps.
		return 124 + Math.floorMod(hash(seed, Math.floorDiv(x, 16), 67, Math.floorDiv(z, 16)), 100)
				+ (int) (ClassicFarlandsNoise.engine(seed).noise(x / 11.0, 0, z / 11.0) * 14.0);
	}

	private static void mosaic(class_2680[] blocks, int x, int z, long seed) {
		int top = mosaicHeight(x, z, seed), type = mosaicType(x, z, seed);
		class_2680 surface = switch (type) {
			case 0 -> class_2246.field_10102.method_9564();
			case 1 -> class_2246.field_10491.method_9564();
			case 4 -> class_2246.field_10402.method_9564();
			case 5 -> class_2246.field_10534.method_9564();
			default -> GRASS;
		};
		ground(blocks, top, surface, 4);
		// Type 5 replaces y 45 up to four blocks under the top with 5-block bands cycling through
		// three blocks: y 45 to 49 first, 50 to 54 second, 55 to 59 third.
		if (type == 5) for (int y = 45; y < top - 3; y++) set(blocks, y,
				y / 5 % 3 == 0 ? class_2246.field_10143.method_9564()
				: y / 5 % 3 == 1 ? class_2246.field_10415.method_9564() : class_2246.field_10184.method_9564());
		// Type 0 gets a three-block column of field_10029 on the cell centre, at local 8 and 8.
		if (type == 0 && Math.floorMod(x, 16) == 8 && Math.floorMod(z, 16) == 8)
			for (int y = top + 1; y <= top + 3; y++) set(blocks, y, class_2246.field_10029.method_9564());
		// Type 4 gets one field_10559 on a 9-block grid at offset 4 and 4.
		if (type == 4 && Math.floorMod(x, 9) == 4 && Math.floorMod(z, 9) == 4)
			set(blocks, top + 1, class_2246.field_10559.method_9564());
	}

	/** A lattice of grass blocks whose spacing widens with distance into the zone. */
	private static void fractal(class_2680[] blocks, int x, int z, int local, long seed) {
		int[] laterPitches = {8, 12, 16, 24, 32};
		// Pitch 6 below local 500, then 8, 12, 16 and 24 for each further 100 blocks, and 32 from
		// local 900 on.
		int pitch = local < 500 ? 6 : laterPitches[Math.min(laterPitches.length - 1, (local - 500) / 100)];
		int tangent = FarlandsLayout.tangent(x, z);
		// Grass only in columns where both local and tangent are multiples of the pitch, at
		// heights aligned to y 96; with pitch 8 that is 96, 104 and so on, down to -56.
		if (Math.floorMod(local, pitch) == 0 && Math.floorMod(tangent, pitch) == 0)
			for (int y = -60; y <= 252; y++)
				if (Math.floorMod(y - 96, pitch) == 0) set(blocks, y, GRASS);
	}

	/** Floor of the upper dungeon room, 14 blocks below the surface at the cell centre. */
	public static int repeatingUpperFloor(int depth, int along, long seed, UGTerrain.Runtime ug) {
		// 32-block cells with the centre at offset 15: depth 70 maps to 64 + 15 = 79.
		int centerDepth = Math.floorDiv(depth, 32) * 32 + 15;
		int centerAlong = Math.floorDiv(along, 32) * 32 + 15;
		int top;
		if (ug != null) {
			// START is the bound used by entirelyOutside. The column sampled is the one at the cell
			// centre.
			class_2680[] source = ug.column(FarlandsLayout.START
					+ FarlandsLayout.Zone.REPEATING.start + centerDepth, centerAlong);
			top = 63;
			// Finds the highest block that is not air, holds no fluid, is no class_2397, is
			// outside tag field_15475 and fails method_45474; 63 stays when none qualifies.
			for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
				class_2680 state = source[y - MIN_Y];
				if (!state.method_26215() && state.method_26227().method_15769()
						&& !(state.method_26204() instanceof class_2397)
						&& !state.method_26164(class_3481.field_15475) && !state.method_45474()) {
					top = y;
					break;
				}
			}
		} else {
			top = repeatedHeight(centerDepth, centerAlong, seed);
		}
		// Clamped so the lower room at -24 and the shaft stay inside the column.
		return Math.max(-28, Math.min(280, top - 14));
	}

	private static void dungeons(class_2680[] blocks, int depth, int along, long seed,
			UGTerrain.Runtime ug) {
		// Offsets from the cell centre, in -15 to 16 on each axis.
		int dx = Math.floorMod(depth, 32) - 15, dz = Math.floorMod(along, 32) - 15;
		int upper = repeatingUpperFloor(depth, along, seed, ug);
		// Two stacked levels, the lower one 24 blocks under the upper.
		for (int floor : new int[] { upper - 24, upper }) {
			// An 11 by 11 room, seven blocks high, whose shell mixes field_10445 (hash divisible
			// by 3, about a third) with field_9989.
			if (Math.abs(dx) <= 5 && Math.abs(dz) <= 5) {
				for (int y = floor; y <= floor + 6; y++) {
					boolean shell = y == floor || y == floor + 6 || Math.abs(dx) == 5 || Math.abs(dz) == 5;
					class_2680 state = shell ? (Math.floorMod(hash(seed, dx, y, dz), 3) == 0
							? class_2246.field_10445 : class_2246.field_9989).method_9564() : AIR;
					// Three-wide, three-high doorways in the two walls at dz = ±5, lined up with
					// the corridor.
					if (Math.abs(dx) <= 1 && Math.abs(dz) == 5 && y > floor && y <= floor + 3) state = AIR;
					if (dx == 0 && dz == 0 && y == floor + 1) state = class_2246.field_10260.method_9564();
					// Two chests at dx = ±3 on the dz = 3 side, facing field_11043; fill later
					// gives them loot.
					if (Math.abs(dx) == 3 && dz == 3 && y == floor + 1)
						state = class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, class_2350.field_11043);
					set(blocks, y, state);
				}
			} else if (Math.abs(dx) <= 1) {
				// Outside the room, a three-wide corridor with floor and ceiling of field_9989
				// runs the length of the cell along dz, linking rooms of neighbouring cells.
				for (int y = floor; y <= floor + 4; y++) set(blocks, y,
						y == floor || y == floor + 4 ? class_2246.field_9989.method_9564() : AIR);
			}
		}
		int bend = dx < -5 ? -1 : dx > 5 ? 1 : 0;
		// Shaft footprint: for |dx| ≤ 3, dz from -2 to 2; at |dx| 4 or 5, only dz 0; from 6 to 13,
		// only dz equal to bend, e.g. dx = -8 needs dz = -1.
		if (Math.abs(dx) > 13 || Math.abs(dz - bend) > (Math.abs(dx) <= 3 ? 2 : 0)) return;
		// Open the shaft above the upper room.
		for (int y = upper + 3; y < MAX_Y; y++) set(blocks, y, AIR);
	}

	public static class_2680 get(class_2680[] blocks, int y) {
		// Positions outside the column read as air and writes there are dropped, so builders need
		// no range checks.
		return y < MIN_Y || y >= MAX_Y ? AIR : blocks[y - MIN_Y];
	}

	public static void set(class_2680[] blocks, int y, class_2680 state) {
		if (y >= MIN_Y && y < MAX_Y) blocks[y - MIN_Y] = state;
	}

	public static long hash(long seed, int x, int y, int z) {
		// Each int coordinate is widened and multiplied by its own constant before the xor, then
		// the xorshift-multiply rounds spread every input bit across the result.
		long h = seed ^ x * 7146057691288625177L ^ y * -7046029254386353131L ^ z * -8857037895871162171L;
		h = (h ^ h >>> 30) * -4658895280553007687L;
		h = (h ^ h >>> 27) * -7723592293110705685L;
		return h ^ h >>> 31;
	}

	private static double unit(long value) {
		// Keeps the top 53 bits, giving a double in [0, 1).
		return (value >>> 11) * 0x1.0p-53;
	}

	private static double smooth(double x) {
		// Smoothstep 3x² - 2x³: 0.5 stays 0.5 and 0.25 becomes 0.15625, with zero slope at 0 and
		// 1.
		return x * x * (3 - 2 * x);
	}

	private static double lerp(double a, double b, double t) {
		return a + (b - a) * t;
	}

	private static double noise2(long seed, double x, double z) {
		return noise3(seed, x, 0.0, z);
	}

	/**
	 * Value noise: the eight corner hashes become values in [0, 1), are blended trilinearly with
	 * smoothed fractions, then rescaled to -1 up to just under 1.
	 */
	private static double noise3(long seed, double x, double y, double z) {
		int ix = (int) Math.floor(x), iy = (int) Math.floor(y), iz = (int) Math.floor(z);
		double fx = smooth(x - ix), fy = smooth(y - iy), fz = smooth(z - iz);
		double a = lerp(unit(hash(seed, ix, iy, iz)), unit(hash(seed, ix + 1, iy, iz)), fx);
		double b = lerp(unit(hash(seed, ix, iy + 1, iz)), unit(hash(seed, ix + 1, iy + 1, iz)), fx);
		double c = lerp(unit(hash(seed, ix, iy, iz + 1)), unit(hash(seed, ix + 1, iy, iz + 1)), fx);
		double d = lerp(unit(hash(seed, ix, iy + 1, iz + 1)), unit(hash(seed, ix + 1, iy + 1, iz + 1)), fx);
		return lerp(lerp(a, b, fy), lerp(c, d, fy), fz) * 2.0 - 1;
	}

	private FarlandsTerrain() {}
}
