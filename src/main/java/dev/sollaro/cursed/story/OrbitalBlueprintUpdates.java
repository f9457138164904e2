/*
 * Upgrades rift terrain built from the legacy orbital layout to the current one, a few columns per
 * tick, tracking progress with a persistent per-chunk version. Rift chunks loaded with version
 * below 1 are queued per world with a column cursor of 0, while newly generated rift chunks are
 * marked version 1 so the load check skips them or tick drops them. Each world tick walks the
 * queue under a 16-column and 2 ms budget, resumes each chunk from its stored cursor, and marks it
 * version 1 once all 256 columns are done. Unloading a chunk or world drops its queued work, and
 * the chunk is queued again on its next load.
 */
package dev.sollaro.cursed.story;

import com.mojang.serialization.Codec;

import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsWorlds;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

public final class OrbitalBlueprintUpdates {
	/**
	 * Columns handled per world per tick, shared by all queued chunks; columns outside the rift
	 * still use up budget.
	 */
	private static final int BLOCK_BUDGET = 16;

	/**
	 * Stored with the chunk: absent reads as 0, not yet upgraded, and 1 marks a chunk holding the
	 * current layout.
	 */
	private static final AttachmentType<Integer> VERSION =
		AttachmentRegistry.createPersistent(
			class_2960.method_60654("uu_cursed:orbital_blueprint_version"),
			Codec.INT
		);

	/**
	 * Per-world queue from packed chunk position to next column index; insertion order makes
	 * chunks finish in the order they were queued.
	 */
	private static final Map<class_3218, LinkedHashMap<Long, Integer>> QUEUED =
		new IdentityHashMap<>();

	public static void register() {
		ServerChunkEvents.CHUNK_LOAD.register(
			(level, chunk) -> {
				if (!FarlandsWorlds.enabled(level)) return;
				if (!intersects(chunk.method_12004())) return;
				// putIfAbsent keeps an existing cursor if the same chunk is reported loaded again
				// before it finishes.
				if (chunk.getAttachedOrElse(VERSION, 0) < 1) QUEUED.computeIfAbsent(
					level,
					l -> new LinkedHashMap<>()
				).putIfAbsent(chunk.method_12004().method_8324(), 0);
			}
		);
		ServerChunkEvents.CHUNK_GENERATE.register(
			(level, chunk) -> {
				if (FarlandsWorlds.enabled(level) && intersects(chunk.method_12004())) chunk.setAttached(
					VERSION,
					1
				);
			}
		);
		ServerChunkEvents.CHUNK_UNLOAD.register(
			(level, chunk) -> {
				var q = QUEUED.get(level);
				if (q != null) q.remove(chunk.method_12004().method_8324());
			}
		);
		ServerWorldEvents.UNLOAD.register((server, level) -> QUEUED.remove(level));
		ServerTickEvents.END_WORLD_TICK.register(OrbitalBlueprintUpdates::tick);
	}

	/**
	 * Tests only the four corner columns of the chunk against the rift.
	 */
	private static boolean intersects(net.minecraft.class_1923 cp) {
		for (int x : new int[] { cp.method_8326(), cp.method_8327() }) for (int z : new int[] {
			cp.method_8328(), cp.method_8329()
		}) if (StoryLayout.rift(
			x,
			z
		)) return true;

		return false;
	}

	private static void tick(class_3218 level) {
		var queue = QUEUED.get(level);
		if (queue == null || queue.isEmpty()) return;

		int budget = BLOCK_BUDGET;
		long until = System.nanoTime() + 2_000_000L; // 2ms/world/tick absolute clock cap
		var it = queue.entrySet().iterator();

		while (it.hasNext() && budget > 0 && System.nanoTime() < until) {
			var job = it.next();
			var cp = new class_1923(job.getKey());
			var chunk = level.method_14178().method_21730(
				cp.field_9181,
				cp.field_9180
			);
			// A null lookup or a chunk already at version 1 drops the job without spending budget.
			if (chunk == null || chunk.getAttachedOrElse(VERSION, 0) >= 1) {
				it.remove();
				continue;
			}
			int cursor = job.getValue();

			// cursor walks the chunk row by row: the low 4 bits are the x offset and the rest the
			// z offset, so cursor 37 is x + 5, z + 2.
			do {
				int x = cp.method_8326() + (cursor & 15);
				int z = cp.method_8328() + (cursor >> 4);
				if (StoryLayout.rift(x, z)) upgrade(level, x, z);
				cursor++;
				budget--;
			} while (
				cursor < 256 && budget > 0 && System.nanoTime() < until
			);

			// Only a fully walked chunk is marked; a partial one keeps its cursor and resumes next
			// tick.
			if (cursor == 256) {
				chunk.setAttached(VERSION, 1);
				it.remove();
			} else job.setValue(cursor);
		}
	}

	/**
	 * Renders the legacy and current layouts into two scratch columns for this x, z and replaces
	 * only blocks that still hold the legacy state, so blocks changed in the world are left alone.
	 */
	private static void upgrade(class_3218 level, int x, int z) {
		var before = new class_2680[384];
		Arrays.fill(before, class_2246.field_10124.method_9564());
		var after = before.clone();
		var axis = EchoSites.axis(x, z);
		int tangent = (int) Math.round(axis.tangent(x, z));
		int localZ = OrbitalBlueprint.CENTER - (int) Math.round(
			axis.depth(x, z)
		);

		OrbitalBlueprint.applyLegacy(before, tangent, localZ, axis);
		OrbitalBlueprint.apply(after, tangent, localZ, axis);
		var pos = new class_2338.class_2339();

		// Covers RIFT_Y to RIFT_Y + 47, since HEIGHT (48) exceeds 45.
		for (int y = StoryLayout.RIFT_Y; y < StoryLayout.RIFT_Y + Math.max(
			45,
			OrbitalBlueprint.HEIGHT
		); y++) {
			// column arrays start at y = -64
			int i = y - (-64);
			if (before[i].equals(after[i])) continue;
			pos.method_10103(x, y, z);
			var actual = level.method_8320(pos);
			// Skips blocks that no longer match the legacy state or that have a block entity.
			if (!actual.equals(before[i]) || actual.method_31709() || level.method_8321(pos) != null) continue;
			level.method_8652(pos, after[i], 18);
		}
	}

	private OrbitalBlueprintUpdates() {}
}
