/*
 * Fits a scripted scene onto the client's loaded terrain and re-expresses the scripted frames as
 * points on that terrain. create runs prepare once; depending on the site kind it picks a center,
 * a lower ledge, a walked route or five island spots, and the stage is discarded if that fails.
 * sample then maps each scripted frame onto those spots and converts the point back into site
 * tangent and depth. Every terrain probe goes through surface, which caches results per column and
 * ceiling. nearest searches rings of columns around a target and then pins the foot near the
 * chosen column.
 */
package dev.sollaro.cursed.farlands.echo;

import dev.sollaro.cursed.farlands.EchoChoreography;
import dev.sollaro.cursed.farlands.EchoSites;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_638;

/**
 * Fits an echo site's choreography onto the loaded terrain. Surface lookups are cached per column
 * and ceiling.
 */
@Environment(EnvType.CLIENT)
final class EchoTerrainStage {

	private final class_638 level;
	private final EchoSites.Site site;
	/**
	 * Keyed by ceiling as well as column, because a lower ceiling can find a lower surface in the
	 * same column. Optional.empty caches columns with no standing spot so they are not rescanned.
	 */
	private final Map<Column, Optional<class_243>> columns = new HashMap<>();

	/**
	 * Ordered from the furthest-back reached cell to the route's end point. Filled only by
	 * walkRoute.
	 */
	private final List<class_243> route = new ArrayList<>();
	/**
	 * Holds the five island spots in reference order, so sample can use legs 0..3 and their
	 * successors.
	 */
	private final List<class_243> islands = new ArrayList<>();
	/**
	 * Caches landings under the key actor * 5 + index, which is unique while index stays within
	 * 0..4.
	 */
	private final Map<Integer, class_243> landings = new HashMap<>();
	private class_243 center;
	private class_243 lower;

	private EchoTerrainStage(class_638 level, EchoSites.Site site) {
		this.level = level;
		this.site = site;
	}

	static EchoTerrainStage create(class_638 level, EchoSites.Site site) {
		EchoTerrainStage stage = new EchoTerrainStage(level, site);
		// Returns null when the terrain has no usable layout, so callers must check the result.
		return stage.prepare() ? stage : null;
	}

	private boolean prepare() {
		switch (site.kind()) {
		case EXPEDITION -> {
			// For EXPEDITION, scans 11×11 high spots at least 150 high. For each, it probes
			// offsets that are at least 3 away for a lower ledge 3..17 blocks down. Cost example:
			// u=4, v=0, du=0, dv=4 at height 200 gives 16 + 16 + 119 * 0.25 = 61.75, and the
			// lowest cost wins.
			double score = Double.POSITIVE_INFINITY;
			for (int v = -20; v <= 20; v += 4)
				for (int u = -20; u <= 20; u += 4) {
					class_243 high = surface(site.point(u, 0, v), 319);
					if (high == null || high.field_1351 < 150) continue;
					for (int dv = -6; dv <= 8; dv += 2)
						for (int du = -6; du <= 6; du += 2) {
							if (Math.hypot(du, dv) < 3) continue;
							// The ceiling 4 below the high spot forces the ledge to sit beneath it
							// rather than on the same plateau.
							class_243 low = surface(high.method_1019(worldVector(du, dv)), (int) high.field_1351 - 4);
							if (low == null || high.field_1351 - low.field_1351 < 3
									|| high.field_1351 - low.field_1351 > 17) continue;
							double cost = u * u + v * v + Math.hypot(du, dv) * 4
									+ (319 - high.field_1351) * 0.25;
							if (cost < score) {
								score = cost;
								center = high;
								lower = low;
							}
						}
				}
			// Used when no high/low pair qualified. It takes any spot within 24 of the anchor,
			// then a lower spot about 6 forward within 8.
			if (center == null) {
				center = nearest(site.anchor(), 319, 24);
				if (center == null) return false;
				lower = nearest(center.method_1019(worldVector(0, 6)), (int) center.field_1351 - 2, 8);
				if (lower == null) return false;
			}
			walkRoute(center, 35, 64);
		}
		// Uses the anchor as it stands with no terrain check, so BRIDGE always succeeds and sample
		// falls to its default branch.
		case BRIDGE -> center = site.anchor();
		case STARVATION -> {
			center = flatCenter(142, 18);
			if (center == null) return false;
			walkRoute(center, 24, 42);
		}
		case BATTLE -> {
			center = flatCenter(160, 12);
			if (center == null) return false;
		}
		case ISLANDS -> {
			// Each island scans a band ±18 around its reference depth and rejects spots below 80
			// or where method_1025 to the previous island is under 144. Cost is the squared offset
			// from the reference plus twice the height gap to the previous island; for example,
			// offset (2, 4) with a 5-block gap gives 4 + 16 + 10 = 30.
			for (int i = 0; i < 5; i++) {
				double[] ref = EchoSites.REFERENCE_ISLANDS[i];
				class_243 best = null;
				double score = Double.POSITIVE_INFINITY;
				for (int v = (int) ref[2] - 18; v <= ref[2] + 18; v += 4)
					for (int u = -46; u <= 46; u += 4) {
						class_243 candidate = surface(site.point(u, 0, v), 290);
						if (candidate == null || candidate.field_1351 < 80
								|| islands.isEmpty() == false
										&& candidate.method_1025(islands.getLast()) < 144)
							continue;
						double cost = (u - ref[0]) * (u - ref[0]) + Math.pow(v - ref[2], 2.0);
						if (islands.isEmpty() == false)
							cost += Math.abs(candidate.field_1351 - islands.getLast().field_1351) * 2;
						if (cost < score) {
							score = cost;
							best = candidate;
						}
					}
				if (best == null) return false;
				islands.add(best);
			}
			// Uses the middle island of the five as the center.
			center = islands.get(2);
		}
		}
		return true;
	}

	/**
	 * Grid-searches 11×9 points, 6 apart, with height at least 45. Each costs 0.03 per squared
	 * unit from the site origin plus 12 per block of height difference at six probes at radius, or
	 * 1000 for each probe with no surface. For example, u=6 with one probe 2 lower costs 1.08 +
	 * 24. Returns null only if no grid point qualifies.
	 */
	private class_243 flatCenter(int ceiling, int radius) {
		class_243 best = null;
		double score = Double.POSITIVE_INFINITY;
		for (int v = -24; v <= 24; v += 6)
			for (int u = -30; u <= 30; u += 6) {
				class_243 p = surface(site.point(u, 0, v), ceiling);
				if (p == null || p.field_1351 < 45) continue;
				double cost = (u * u + v * v) * 0.03;
				for (int[] d : new int[][]{{radius, 0}, {-radius, 0}, {0, radius}, {0, -radius},
						{radius / 2, radius / 2}, {-radius / 2, -radius / 2}}) {
					class_243 q = surface(p.method_1019(worldVector(d[0], d[1])), ceiling);
					cost += q == null ? 1000 : Math.abs(p.field_1351 - q.field_1351) * 12;
				}
				if (cost < score) {
					score = cost;
					best = p;
				}
			}
		return best;
	}

	private void walkRoute(class_243 end, int sideRadius, int forwardRadius) {
		// The root is its own parent, which marks it visited and stops the back-walk below.
		Cell root = cell(end), first = root;
		Map<Cell, Cell> parent = new HashMap<>();
		Map<Cell, class_243> positions = new HashMap<>();
		ArrayDeque<Cell> queue = new ArrayDeque<>();
		parent.put(root, root);
		positions.put(root, end);
		queue.add(root);
		// Starting from end's own depth, first changes only when a cell lies strictly further
		// back.
		double firstDepth = site.axis().depth(end.field_1352, end.field_1350);
		// Breadth-first search over walkable cells, remembering the one reached furthest back.
		while (queue.isEmpty() == false && parent.size() < 2400) {
			Cell current = queue.removeFirst();
			class_243 p = positions.get(current);
			double depth = site.axis().depth(p.field_1352, p.field_1350);
			if (depth < firstDepth) {
				first = current;
				firstDepth = depth;
			}
			for (int[] delta : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
				Cell next = new Cell(current.x + delta[0], current.z + delta[1]);
				if (parent.containsKey(next)) continue;
				// Probes are capped 3 above end so the search does not climb onto higher terrain.
				class_243 q = surface(new class_243(next.x + 0.5, 0, next.z + 0.5), (int) end.field_1351 + 3);
				if (q == null || Math.abs(q.field_1351 - p.field_1351) > 1.05) continue;
				double side = site.axis().tangent(q.field_1352, q.field_1350)
						- site.axis().tangent(end.field_1352, end.field_1350);
				double v = site.axis().depth(q.field_1352, q.field_1350)
						- site.axis().depth(end.field_1352, end.field_1350);
				// Keeps cells within sideRadius across and from forwardRadius back to 6 ahead of
				// end.
				if (Math.abs(side) > sideRadius || v > 6 || v < -forwardRadius) continue;
				parent.put(next, current);
				positions.put(next, q);
				queue.add(next);
			}
		}
		// Following BFS parents gives a shortest 4-connected path from the furthest-back cell to
		// end.
		for (Cell cell = first;; cell = parent.get(cell)) {
			route.add(positions.get(cell));
			if (cell.equals(root)) break;
		}
		// If nothing lay further back, a spot about 5 behind is prepended so onRoute has two
		// points to blend.
		if (route.size() == 1) {
			class_243 near = nearest(end.method_1019(worldVector(0, -5)), (int) end.field_1351 + 2, 5);
			if (near != null) route.addFirst(near);
		}
	}

	EchoChoreography.Frame sample(int actor, int tick) {
		EchoSites.Kind kind = site.kind();
		// Loops the tick into the kind's cycle, at 20 ticks per second.
		int t = Math.floorMod(tick, kind.ticks());
		double seconds = t / 20.0;
		EchoChoreography.Frame base = EchoChoreography.sample(kind, actor, tick);
		class_243 point;
		switch (kind) {
		case EXPEDITION -> {
			// After 42.4s actor 1 arcs from near the route end to lower over 1.9s. The term
			// 4p(1-p)*3 peaks at 3 blocks when p=0.5, at about 43.35s.
			if (actor == 1 && seconds >= 42.4) {
				double p = Math.clamp((seconds - 42.4) / 1.9, 0.0, 1.0);
				point = expeditionFoot(1, 1, 1.5).method_35590(lower, p)
						.method_1031(0, 4 * p * (1 - p) * 3, 0);
				break;
			}
			// Maps scripted forward -36..20 onto the route, so forward -8 gives progress 0.5.
			double progress = Math.clamp((base.forward() + 36) / 56, 0.0, 1.0);
			class_243 p = onRoute(progress);
			double side = base.side();
			if (base.motion() == EchoChoreography.Motion.GLIDE) {
				double referenceFloor = EchoSites.expeditionFloor(base.forward()) + 1;
				// Gliders are offset sideways and raised by however far the scripted height
				// exceeds the scripted floor plus 1.
				p = p.method_1019(worldVector(side, 0)).method_1031(0, Math.max(0, base.y() - referenceFloor), 0);
			} else if (actor == 1) {
				p = expeditionFoot(actor, progress, side);
			} else {
				// Other walkers step sideways only onto a spot within 1 block of height, otherwise
				// they stay on the route.
				class_243 shifted = nearest(p.method_1019(worldVector(side, 0)), (int) p.field_1351 + 1, 2);
				if (shifted != null && Math.abs(shifted.field_1351 - p.field_1351) <= 1) p = shifted;
			}
			point = p;
		}
		// Scripted forward -24..23 spans the whole route.
		case STARVATION -> point = onRoute(Math.clamp((base.forward() + 24) / 47, 0.0, 1.0));
		case BATTLE -> {
			// Offsets are clamped to ±10 so actors stay near the flat center. Airborne motions
			// then add any scripted height above 105.
			class_243 desired = center.method_1019(worldVector(
					Math.clamp(base.side(), -10.0, 10.0), Math.clamp(base.forward(), -10.0, 10.0)));
			class_243 p = nearest(desired, (int) center.field_1351 + 5, 4);
			if (p == null) p = center;
			if (base.motion() == EchoChoreography.Motion.GLIDE
					|| base.motion() == EchoChoreography.Motion.RIPTIDE
					|| base.motion() == EchoChoreography.Motion.LEAP) {
				p = p.method_1031(0, Math.max(0, base.y() - 105), 0);
			}
			point = p;
		}
		case ISLANDS -> {
			// Legs start every 11s after a 4s delay staggered 1.6s per actor. For actor 2 at 30s,
			// (30 - 4 - 3.2) / 11 ≈ 2.07 gives leg 2, and leg is capped at 3 so leg + 1 stays
			// within the five islands.
			int leg = Math.min(3, Math.max(0, (int) Math.floor(
					(seconds - 4 - actor * 1.6) / 11)));
			double p = Math.clamp((seconds - EchoChoreography.islandStart(actor, leg) - 3) / 4, 0.0, 1.0);
			boolean wind = EchoChoreography.islandWind(actor, leg);
			// Without wind the actor stays put until 85% of the hop, then snaps to the next
			// island.
			if (wind == false) p = p >= 0.85 ? 1 : 0;
			class_243 result = islandLanding(actor, leg).method_35590(islandLanding(actor, leg + 1), p);
			// A wind hop arcs up to 14 blocks at mid-hop.
			if (wind) result = result.method_1031(0, 4 * p * (1 - p) * 14, 0);
			point = result;
		}
		default -> { return base; }
		}
		// Returns the frame in site tangent/depth coordinates minus the kind's offsets, keeping
		// the scripted motion and state flags.
		return new EchoChoreography.Frame(site.axis().tangent(point.field_1352, point.field_1350) - kind.tangent,
				point.field_1351, site.axis().depth(point.field_1352, point.field_1350) - kind.depth, base.motion(),
				base.main(), base.hurt(), base.death());
	}

	/**
	 * Requires an ISLANDS stage, since islands is empty for other kinds. Actors 0, 1 and 2 are
	 * shifted -1.4, 0 and +1.4 sideways, and the shifted spot is used only if its height is within
	 * 2 blocks.
	 */
	class_243 islandLanding(int actor, int index) {
		return landings.computeIfAbsent(actor * 5 + index, ignored -> {
			class_243 point = islands.get(index);
			class_243 shifted = nearest(point.method_1019(worldVector((actor - 1) * 1.4, 0)),
					(int) point.field_1351 + 1, 2);
			return shifted != null && Math.abs(shifted.field_1351 - point.field_1351) < 2 ? shifted : point;
		});
	}

	private class_243 expeditionFoot(int actor, double progress, double side) {
		// Keeps actor 1 at least 2.5 segments short of the route end. With 11 route points,
		// progress is capped at 1 - 2.5/10 = 0.75. Math.max(1, …) avoids dividing by zero on a
		// one-point route.
		if (actor == 1) progress = Math.min(progress, Math.max(0, 1 - 2.5 / Math.max(1, route.size() - 1)));
		class_243 p = onRoute(progress);
		class_243 shifted = nearest(p.method_1019(worldVector(side, 0)), (int) p.field_1351 + 1, 2);
		// Rejects shifted spots within 1.4 (compared as 1.4 squared) of the center.
		if (shifted != null && Math.abs(shifted.field_1351 - p.field_1351) <= 1
				&& shifted.method_1025(center) > 1.4 * 1.4)
			p = shifted;
		return p;
	}

	/**
	 * Blends horizontally between neighbouring route points, but the height steps to the nearer
	 * point. With 5 points, progress 0.6 gives index 2.4, which uses point 2's height. At progress
	 * 1, to is clamped to the last point.
	 */
	private class_243 onRoute(double progress) {
		double index = progress * (route.size() - 1);
		int from = (int) index, to = Math.min(route.size() - 1, from + 1);
		class_243 a = route.get(from), b = route.get(to);
		class_243 p = a.method_35590(b, index - from);
		return new class_243(p.field_1352, index - from < 0.5 ? a.field_1351 : b.field_1351, p.field_1350);
	}

	/**
	 * Scans square rings outward. Each candidate costs its squared horizontal offset plus 8 per
	 * block of height difference. An exact column match under 1 returns at once; otherwise the
	 * best spot found by ring 2 or later wins, or null if none is found within radius.
	 */
	private class_243 nearest(class_243 target, int ceiling, int radius) {
		class_243 best = null;
		double score = Double.POSITIVE_INFINITY;
		for (int r = 0; r <= radius; r++) {
			for (int dx = -r; dx <= r; dx++)
				for (int dz = -r; dz <= r; dz++) {
					if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
					class_243 candidate = surface(target.method_1031(dx, 0, dz), ceiling);
					if (candidate == null) continue;
					double cost = dx * dx + dz * dz + Math.abs(target.field_1351 - candidate.field_1351) * 8;
					if (r == 0 && cost < 1) return continuousFoot(target, candidate);
					if (cost < score) {
						best = candidate;
						score = cost;
					}
				}
			if (best != null && r >= 2) return continuousFoot(target, best);
		}
		return best == null ? null : continuousFoot(target, best);
	}

	/**
	 * Keeps the desired x/z inside the chosen block, or clamps it to within 0.45 of that block's
	 * center, so motion stays smooth without leaving the floor block.
	 */
	private class_243 continuousFoot(class_243 desired, class_243 floor) {
		if ((int) Math.floor(desired.field_1352) == (int) Math.floor(floor.field_1352)
				&& (int) Math.floor(desired.field_1350) == (int) Math.floor(floor.field_1350)) {
			return new class_243(desired.field_1352, floor.field_1351, desired.field_1350);
		}
		return new class_243(class_3532.method_15350(desired.field_1352, floor.field_1352 - 0.45, floor.field_1352 + 0.45),
				floor.field_1351,
				class_3532.method_15350(desired.field_1350, floor.field_1350 - 0.45, floor.field_1350 + 0.45));
	}

	private class_243 surface(class_243 at, int ceiling) {
		// Unloaded columns return null before the cache, so they are retried once loaded.
		int x = (int) Math.floor(at.field_1352), z = (int) Math.floor(at.field_1350);
		int max = Math.min(319, ceiling);
		if (level.method_22340(new class_2338(x, 96, z)) == false) return null;
		// Topmost solid, non-leaf block below the ceiling with two free blocks above it.
		return columns.computeIfAbsent(new Column(x, z, max), ignored -> {
			class_2338.class_2339 p = new class_2338.class_2339();
			for (int y = max; y >= 40; y--) {
				p.method_10103(x, y, z);
				class_2680 block = level.method_8320(p);
				if (block.method_51367() == false || block.method_26164(class_3481.field_15503)) continue;
				if (level.method_8320(p.method_10084()).method_26220(level, p.method_10084()).method_1110()
						&& level.method_8320(p.method_10086(2)).method_26220(level, p.method_10086(2)).method_1110()) {
					// Stands on top of the block at its horizontal center. Nothing below y 40 is
					// considered.
					return Optional.of(new class_243(x + 0.5, y + 1, z + 0.5));
				}
			}
			return Optional.empty();
		}).orElse(null);
	}

	private Cell cell(class_243 p) {
		return new Cell((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1350));
	}

	/**
	 * Converts a side/forward offset into world space as the difference between site.point at that
	 * offset and at the origin.
	 */
	private class_243 worldVector(double side, double forward) {
		return site.point(side, 0, forward).method_1020(site.point(0, 0, 0));
	}

	@Environment(EnvType.CLIENT)
	private record Cell(int x, int z) { }

	@Environment(EnvType.CLIENT)
	private record Column(int x, int z, int ceiling) { }
}
