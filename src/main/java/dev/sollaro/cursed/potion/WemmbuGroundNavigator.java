/*
 * Client-side path planner that feeds the player one walking waypoint at a time, either toward a
 * target or, in escape mode, toward any spot with 1.8 of head room. Each tick a caller uses next
 * or escape, which skip waypoints already reached, replan into the shared static route when
 * needed, and return the current waypoint or null. plan runs a bounded best-first search over
 * neighbouring blocks, using stand to test footing and body space at the current height. reset
 * clears the shared route state.
 */
package dev.sollaro.cursed.potion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_4050;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class WemmbuGroundNavigator {
    /**
     * Only the four horizontal neighbours are searched, with no diagonal moves.
     */
    private static final int[][] DIRECTIONS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    // Vertical offsets tried per direction, in order; the first standable one is taken.
    private static final int[] STEPS = {1, 0, -1, -2, -3};
    /**
     * Shared across calls: index points at the current waypoint and nextPlan is the earliest tick
     * for a conditional replan.
     */
    private static List<class_243> route = List.of();
    private static int index, nextPlan;
    /**
     * 1.8 when standing, 0.6 when crawling; a change in this value forces a replan.
     */
    private static double plannedHeight = 1.8;
    private static boolean escaping;
    private static class_243 goal = class_243.field_1353;

    private WemmbuGroundNavigator() {
    }

    public static void reset() {
        route = List.of();
        nextPlan = 0;
        index = 0;
        goal = class_243.field_1353;
        escaping = false;
        plannedHeight = 1.8;
    }

    /**
     * Crawling means a height under 1.0 with all four other checks false; it selects the 0.6
     * search height and the tighter 0.13 reach radius.
     */
    public static boolean crawling(final class_746 player) {
        return player.method_17682() < 1.0F && !player.method_6123() && player.method_18376() != class_4050.field_18080
                && !player.method_5799() && !player.method_6128();
    }

    /**
     * In escape mode the target only feeds the heuristic, and that is zeroed, so the search looks
     * for head room rather than for this position.
     */
    public static class_243 escape(final class_746 player, final int gameTime) {
        return next(player, player.method_73189(), gameTime, true);
    }

    public static class_243 next(final class_746 player, final class_243 target, final int gameTime) {
        return next(player, target, gameTime, false);
    }

    private static class_243 next(final class_746 player, final class_243 target, final int gameTime,
            final boolean escape) {
        final var height = WemmbuGroundNavigator.crawling(player) ? 0.6 : 1.8;
        // Reached waypoints are skipped first so that a used-up route counts as spent in the
        // replan test below.
        while (index < route.size() && reached(player, route.get(index))) {
            index++;
        }
        // Replan when the mode or body height changes, when the route is spent, the goal moved or we are blocked,
        // and at the latest every 40 ticks.
        if (escaping != escape || plannedHeight != height || gameTime >= nextPlan
                && (index >= route.size() || !escape && target.method_1025(goal) > 4.0 || player.field_5976)
                || gameTime >= nextPlan + 20) {
            escaping = escape;
            plannedHeight = height;
            goal = target;
            route = plan(player, target, height, escape);
            index = 0;
            // Example: a plan at tick 100 sets nextPlan to 120, so conditional replans are allowed
            // from tick 120 and a forced one happens from tick 140.
            nextPlan = gameTime + 20;
            // The fresh route can begin at a waypoint the player already stands on, so it is
            // skipped here too.
            while (index < route.size() && reached(player, route.get(index))) {
                index++;
            }
        }
        // Null means the search found no step or every waypoint is reached.
        return index < route.size() ? route.get(index) : null;
    }

    private static boolean reached(final class_746 player, final class_243 at) {
        // A waypoint counts as reached within 0.13 horizontally when crawling or 0.45 otherwise,
        // and within 0.35 vertically.
        return player.method_73189().method_1020(at).method_37267() < (crawling(player) ? 0.13 : 0.45)
                && Math.abs(player.method_23318() - at.field_1351) < 0.35;
    }

    private static List<class_243> plan(final class_746 player, final class_243 target, final double height,
            final boolean escape) {
        final var level = player.method_73183();
        var origin = player.method_24515();
        // If the player's own block gives no footing, the block above is tried, and the search
        // then starts from it.
        var feet = stand(level, player, origin, height);
        if (feet == null) {
            origin = origin.method_10084();
            feet = stand(level, player, origin, height);
        }
        if (feet == null) {
            return List.of();
        }
        // When the start already has 1.8 of head room, escaping needs no search and the route is
        // the current feet position alone.
        if (escape && stand(level, player, origin, 1.8) != null) {
            return List.of(feet);
        }
        final var open = new PriorityQueue<Node>(Comparator.comparingDouble(Node::score));
        final var cost = new HashMap<class_2338, Double>();
        final var cache = new HashMap<class_2338, class_243>();
        // About 2 ms of search time, checked every 8 expansions.
        final var deadline = System.nanoTime() + 2_000_000L;
        // With a zero heuristic in escape mode, the search expands the cheapest nodes first.
        var start = new Node(origin, feet, 0, escape ? 0 : heuristic(feet, target), null);
        var best = start;
        open.add(start);
        cost.put(origin, 0.0);
        var expanded = 0;
        // At most 512 expansions; the clock is only read when the counter is a multiple of 8.
        while (!open.isEmpty() && expanded++ < 512 && (expanded % 8 != 0 || System.nanoTime() < deadline)) {
            final var node = open.poll();
            // The queue can hold older, costlier copies of a block, and these are skipped.
            if (node.cost > cost.getOrDefault(node.at, Double.MAX_VALUE)) {
                continue;
            }
            // The node closest to the target is kept, so a partial route comes back when the
            // limits stop the search first.
            if (!escape && heuristic(node.feet, target) < heuristic(best.feet, target)) {
                best = node;
            }
            // Normal goal: within 1.8 horizontally and 1.2 vertically of the target; escape goal:
            // any block with 1.8 of head room.
            if (escape ? stand(level, player, node.at, 1.8) != null
                    : node.feet.method_1020(target).method_37267() < 1.8
                    && Math.abs(node.feet.field_1351 - target.field_1351) < 1.2) {
                best = node;
                break;
            }
            for (final var direction : DIRECTIONS) {
                // Offsets are tried from one up to three down, and the break below stops at the
                // first valid landing even when its cost does not improve.
                for (final var dy : STEPS) {
                    final var next = node.at.method_10069(direction[0], dy, direction[1]);
                    // The search stays within 24 blocks horizontally and 8 vertically of the start
                    // block.
                    if (Math.abs(next.method_10263() - origin.method_10263()) > 24
                            || Math.abs(next.method_10260() - origin.method_10260()) > 24
                            || Math.abs(next.method_10264() - origin.method_10264()) > 8) {
                        continue;
                    }
                    // Null results are cached too, which is why containsKey is used rather than a
                    // null check.
                    final var landing = cache.containsKey(next) ? cache.get(next) : stand(level, player, next, height);
                    cache.put(next, landing);
                    // Stepping up needs head room above the current position.
                    if (landing == null || landing.field_1351 - node.feet.field_1351 > 1.05
                            || landing.field_1351 - node.feet.field_1351 < -3.05
                            || landing.field_1351 > node.feet.field_1351 + 0.1 && !level.method_8587(player,
                            new class_238(node.feet.field_1352 - .3, landing.field_1351, node.feet.field_1350 - .3,
                                    node.feet.field_1352 + .3, landing.field_1351 + height,
                                    node.feet.field_1350 + .3))) {
                        continue;
                    }
                    // Each step costs 1 plus half the height change; example: a 1.0 step up costs
                    // 1.5.
                    final var transition = node.cost + 1 + Math.abs(landing.field_1351 - node.feet.field_1351) * .5;
                    if (transition < cost.getOrDefault(next, Double.MAX_VALUE)) {
                        cost.put(next, transition);
                        open.add(new Node(next, landing, transition, transition
                                + (escape ? 0 : heuristic(landing, target)), node));
                    }
                    break;
                }
            }
        }
        // If escape found no head room, the cheapest unexpanded node is used so the player still
        // moves.
        if (escape && best == start && !open.isEmpty()) {
            best = open.peek();
        }
        final var result = new ArrayList<class_243>();
        // The start node has no parent and is left out, so the route begins at the first step, and
        // it is empty when best is the start.
        for (var node = best; node.parent != null; node = node.parent) {
            result.add(node.feet);
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Horizontal distance plus 0.4 times the height difference; example: 3 across and 2 up gives
     * 3.8.
     */
    private static double heuristic(final class_243 a, final class_243 b) {
        return a.method_1020(b).method_37267() + Math.abs(a.field_1351 - b.field_1351) * .4;
    }

    // Feet position when standing in the given block, or null if the player cannot stand there.
    private static class_243 stand(final class_1937 level, final class_746 player,
            final class_2338 at, final double height) {
        // The block is refused when unloaded, when too close to the world's bottom or top, or when
        // fluid is in it or in the block below.
        if (!level.method_22340(at) || at.method_10264() <= level.method_31607()
                || at.method_10264() + 2 >= level.method_31600()
                || !level.method_8316(at).method_15769() || !level.method_8316(at.method_10074()).method_15769()) {
            return null;
        }
        final var floor = level.method_8320(at.method_10074()).method_26220(level, at.method_10074());
        if (floor.method_1110()) {
            return null;
        }
        // Floors taller than 1.01 blocks are refused, so the feet are never more than 0.01 above
        // the bottom of the given block.
        final var top = floor.method_1107().field_1325;
        if (top > 1.01) {
            return null;
        }
        // The position is centred in the block at the floor's top; example: a floor block at y 63
        // with a top of 0.5 puts the feet at 63.5.
        final var feet = new class_243(at.method_10263() + .5, at.method_10264() - 1 + top, at.method_10260() + .5);
        // A 0.6-wide box from 0.01 above the feet up to the body height must be free of
        // collisions.
        return level.method_8587(player, new class_238(feet.field_1352 - .3, feet.field_1351 + .01,
                feet.field_1350 - .3, feet.field_1352 + .3, feet.field_1351 + height, feet.field_1350 + .3))
                ? feet : null;
    }

    @Environment(EnvType.CLIENT)
    private record Node(class_2338 at, class_243 feet, double cost, double score, Node parent) {
    }
}
