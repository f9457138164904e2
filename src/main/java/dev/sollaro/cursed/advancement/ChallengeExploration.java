/*
 * Tracks each player's progress toward the Farlands exploration challenges in a ChallengeState and
 * awards each challenge through Challenges once its condition is met. tick() compares the player's
 * position, dimension and ground contact with the values saved on the previous call, and resets
 * progress after a jump of 16 blocks or more or a dimension change. It runs the landmark and echo
 * checks when player.field_6012 is a multiple of five. wind() and chest() are fed from outside
 * events. captured(), released() and cannon() form a chain that cannonUsed() reads back.
 */
package dev.sollaro.cursed.advancement;

import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsAnomalies;
import dev.sollaro.cursed.farlands.FarlandsLandmarks;
import dev.sollaro.cursed.farlands.FarlandsLayout;
import dev.sollaro.cursed.farlands.FarlandsTerrain;
import dev.sollaro.cursed.farlands.FarlandsWorlds;
import dev.sollaro.cursed.farlands.GoldenCity;
import dev.sollaro.cursed.farlands.GoldenLittleWorld;

import java.util.UUID;

import net.minecraft.class_1621;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;

/**
 * Tracks the Farlands exploration challenges for each player.
 */
public final class ChallengeExploration {
    /**
     * Expects the same ChallengeState on every call for a player. The fields saved at the end are
     * what the next call compares against.
     */
    public static void tick(class_3222 player, ChallengeState state) {
        class_3218 level = player.method_51469();
        long now = level.method_75260();
        String dimension = level.method_27983().method_29177().toString();
        // Continuity test: a saved position exists, the dimension is unchanged, and the move is
        // under 16 blocks, since 256 is a squared distance. A 20-block teleport gives 400 and
        // clears wind, echo and little-world progress below.
        boolean same = state.previous != null && state.dimension.equals(dimension)
            && player.method_73189().method_1025(state.previous) < 256.0;
        // Farlands checks apply only in the dimension with key class_1937.field_25179, inside the
        // layout's x/z area, and when the feature is enabled for the level; otherwise zone stays
        // null.
        boolean far = level.method_27983() == class_1937.field_25179
            && FarlandsLayout.contains(player.method_31477(), player.method_31479())
            && FarlandsWorlds.enabled(level);
        FarlandsLayout.Zone zone = far
            ? FarlandsLayout.zone(player.method_31477(), player.method_31479()) : null;
        if (far) {
            Challenges.award(player, "ten_million_problems");
            // The grass test runs on landing or on stepping onto a different block, not on every
            // tick spent standing still. Because same already requires a saved position,
            // state.previous is only read when it is set.
            if (zone == FarlandsLayout.Zone.FRACTAL && player.method_24828() && (!state.onGround
                || !same
                    || !class_2338.method_49638(state.previous.method_1031(0.0, -0.01, 0.0))
                        .equals(class_2338.method_49638(player.method_73189().method_1031(0.0, -0.01, 0.0)))))
                grass(player, state);
            // Reaching y 14 or lower in water in the ocean zone marks this dimension. The award
            // below needs that mark plus standing on ground in any other zone, for example diving
            // to y 10 and then walking onto fractal land.
            if (zone == FarlandsLayout.Zone.OCEAN && player.method_5799()
                && player.method_23318() <= 14.0)
                state.text("ocean_dive", dimension);
            if (zone != FarlandsLayout.Zone.OCEAN && state.text("ocean_dive").equals(dimension)
                && player.method_24828()) {
                Challenges.award(player, "no_bottom_no_problem");
                state.text("ocean_dive", "");
            }

            // Elytra distance flown after being lifted by a recent wind impact.
            if (FarlandsAnomalies.suppressRocketBoost(player) && same && now - state.windAt <= 1_200L) {
                // Lift counts only if the player rose more than one block above the impact height
                // within the first 40.
                if (player.method_23318() > state.windY + 1.0 && now - state.windAt <= 40L)
                    state.windLifted = true;
                if (state.windLifted && player.method_6128()) {
                    // Adds the straight-line distance since the last call, so 100 blocks of flight
                    // in any path is enough.
                    state.windDistance += player.method_73189().method_1020(state.previous).method_37267();
                    if (state.windDistance >= 100.0)
                        Challenges.award(player, "wind_over_fireworks");
                } else if (player.method_24828() && now - state.windAt > 5L) {
                    // Landing more than 5 after the impact ends the attempt. The short gap keeps
                    // ground contact at the moment of launch from cancelling it.
                    state.windAt = -1_000L;
                    state.windDistance = 0.0;
                }
            }

            // Landmark and echo checks run on one call in five, and echo() adds 5 to its counters
            // to match.
            if (player.field_6012 % 5 == 0) {
                // Needs ground contact in the protected column with feet at y 96 up to, but not
                // including, 101.
                if (FarlandsLandmarks.protectedColumn(player.method_31477(), player.method_31479())
                    && player.method_24828() && player.method_23318() >= 96.0 && player.method_23318() < 101.0)
                    Challenges.award(player, "the_last_tree");
                GoldenCity.Local city = GoldenCity.local(player.method_31477(), player.method_31479());
                // Being inside the city means: the golden-city zone, under 160 from the layout
                // axis, within radius 158 of the city's local centre, and at y 94 up to 250. For
                // example, u 100 and v 100 give about 141.4, which qualifies.
                boolean inCity = zone == FarlandsLayout.Zone.GOLDEN_CITY
                    && Math.abs((long) FarlandsLayout.tangent(player.method_31477(), player.method_31479()))
                        < 160L
                    && Math.hypot(city.u(), city.v()) < 158.0
                    && player.method_23318() >= 94.0
                    && player.method_23318() < 250.0;
                if (inCity)
                    Challenges.award(player, "the_golden_city");
                echo(player, state);
            }
        } else {
            // Leaving the Farlands drops any partly watched echo, so it starts over on return.
            state.echo = "";
            state.echoGrace = 0;
            state.echoTicks = 0;
        }
        // zone is null outside the Farlands, so this also clears the grass run there.
        if (zone != FarlandsLayout.Zone.FRACTAL)
            state.sets.remove("grass_run");
        if (!same) {
            state.windAt = -1_000L;
            state.windDistance = 0.0;
            state.echo = "";
            state.echoGrace = 0;
            state.echoTicks = 0;
            state.insideLittle = false;
        }
        // Entering the little world is remembered; leaving it at the arrival spot counts as the return.
        boolean little = far && Math.abs((long) FarlandsLayout.tangent(
                player.method_31477(), player.method_31479())) < 160L
            && GoldenLittleWorld.contains(player.method_31477(), player.method_31478(), player.method_31479());
        // The mark keeps its dimension until the return is awarded, even if the player leaves in
        // between.
        if (little)
            state.text("beta_entered", dimension);
        // A return is the first continuous call outside after being inside. The exit must be
        // within 5 of u 128 and 6 of v 0, with y 100 up to 114; so u 131, v -4, y 105 counts,
        // while u 134 does not.
        if (same && state.insideLittle && !little
            && state.text("beta_entered").equals(dimension)) {
            GoldenCity.Local at = GoldenCity.local(player.method_31477(), player.method_31479());
            if (Math.abs(at.u() - 128) <= 5
                && Math.abs(at.v() - 0) <= 6
                && player.method_23318() >= 100.0
                && player.method_23318() < 114.0) {
                Challenges.award(player, "back_to_beta");
                state.text("beta_entered", "");
            }
        }
        // Saved last so every check above compares against the previous call, not this one.
        state.insideLittle = little;
        state.previous = player.method_73189();
        state.dimension = dimension;
        state.onGround = player.method_24828();
    }

    /**
     * Counts lone, generated grass blocks the player lands on; five of them before any failed
     * landing award touch_grass.
     */
    private static void grass(class_3222 player, ChallengeState state) {
        if (Challenges.done(player, "touch_grass"))
            return;
        class_3218 level = player.method_51469();
        // Moving 0.01 down picks the block the feet rest on rather than the air block they stand
        // in.
        class_2338 pos = class_2338.method_49638(player.method_73189().method_1031(0.0, -0.01, 0.0));
        // A lone grass block: air below and on every horizontal side.
        boolean isolated = level.method_8320(pos)
            .method_27852(class_2246.field_10219)
            && level.method_22347(pos.method_10074());
        // Any non-air horizontal neighbour clears the flag.
        for (class_2350 direction
            : class_2350.class_2353.field_11062)
            isolated &= level.method_22347(pos.method_10093(direction));
        // The terrain generator must also have grass at this spot, so a grass block placed where
        // the generated terrain differs does not count.
        if (isolated)
            isolated = FarlandsTerrain.get(FarlandsTerrain.column(
                pos.method_10263(), pos.method_10260(), level.method_8412()), pos.method_10264())
                .method_27852(class_2246.field_10219);
        if (!isolated) {
            // A single landing on anything else restarts the run from zero.
            state.sets.remove("grass_run");
            return;
        }
        state.add("grass_run", pos.method_23854());
        if (state.count("grass_run") >= 5)
            Challenges.award(player, "touch_grass");
    }

    /**
     * Finds the first unrecorded echo site that is near, ahead of the player and in clear line of
     * sight, then counts how long it stays watched. Each Kind is recorded once, and recording all
     * of them awards echoes_of_the_past.
     */
    private static void echo(class_3222 player, ChallengeState state) {
        if (Challenges.done(player, "echoes_of_the_past"))
            return;
        EchoSites.Axis axis = EchoSites.axis(player.method_31477(), player.method_31479());
        EchoSites.Site visible = null;
        for (EchoSites.Kind kind : EchoSites.Kind.values()) {
            if (state.has("echoes", kind.id))
                continue;
            // A quick filter on axis coordinates before building a site: both depth and tangent
            // must be within 80 of the kind's offsets.
            if (Math.abs(axis.depth(player.method_23317(), player.method_23321()) - kind.depth) > 80.0
                || Math.abs(axis.tangent(player.method_23317(), player.method_23321()) - kind.tangent) > 80.0)
                continue;
            EchoSites.Site candidate = new EchoSites.Site(kind, axis);
            class_243 anchor = candidate.anchor();
            // 6400 below is 80 squared. The 0.25 dot-product limit allows roughly 75 degrees
            // either side of the look direction.
            class_243 to = anchor.method_1020(player.method_33571());
            // The site must be close, roughly in view and not blocked.
            if (to.method_1027() > 80.0 * 80.0 || player.method_5720().method_1026(to.method_1029()) < 0.25)
                continue;
            if (player.method_51469().method_17742(new class_3959(player.method_33571(), anchor,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player))
                    .method_17783() != class_239.class_240.field_1333)
                continue;
            visible = candidate;
            break;
        }
        // Each miss adds 5 to the grace. The fifth miss in a row brings it to 25, past 20, and
        // drops the progress, so short glances away are forgiven.
        if (visible == null) {
            state.echoGrace += 5;
            if (state.echoGrace > 20) {
                state.echo = "";
                state.echoTicks = 0;
            }
            return;
        }
        // Keying by axis and kind means that turning to a different site restarts the count.
        String key = axis.name() + "/" + visible.kind().id;
        if (!state.echo.equals(key)) {
            state.echo = key;
            state.echoTicks = 0;
        }
        state.echoGrace = 0;
        state.echoTicks += 5;
        // Progress moves in steps of 5, so a loop of 37 needs eight checks before the kind is
        // recorded.
        if (state.echoTicks >= visible.kind().loopTicks()) {
            state.add("echoes", visible.kind().id);
            state.echo = "";
            state.echoTicks = 0;
            // Awards once the number of recorded kinds equals the number of Kind values.
            if (state.count("echoes") == EchoSites.Kind.values().length)
                Challenges.award(player, "echoes_of_the_past");
        }
    }

    /** Starts a wind launch when the player is within 8 blocks of an anomaly impact. */
    public static void wind(class_3222 player, class_243 impact) {
        // A new impact restarts distance and lift, so each attempt is measured from its own
        // launch; 64 is a squared distance.
        if (FarlandsAnomalies.suppressRocketBoost(player)
            && player.method_73189().method_1025(impact) < 64.0) {
            ChallengeState state = Challenges.state(player);
            state.windAt = player.method_51469().method_75260();
            state.windY = player.method_23318();
            state.windDistance = 0.0;
            state.windLifted = false;
        }
    }

    /** Counts a generated chest room opened in the repeating zone. */
    public static void chest(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        // Ignored outside the repeating zone of the Farlands, or once deja_vu is held.
        if (level.method_27983() != class_1937.field_25179 || !FarlandsWorlds.enabled(level)
            || FarlandsLayout.zone(pos.method_10263(), pos.method_10260()) != FarlandsLayout.Zone.REPEATING
            || Challenges.done(player, "deja_vu"))
            return;
        // The generator's own block at the position must match, so a chest the player placed there
        // does not count.
        if (!FarlandsTerrain.get(FarlandsTerrain.column(
                pos.method_10263(), pos.method_10260(), level.method_8412()), pos.method_10264())
                .method_27852(class_2246.field_10034))
            return;
        String key = "rooms/" + EchoSites.axis(pos.method_10263(), pos.method_10260());
        // A room is a 32 by 32 cell in depth and tangent, with depth offset by 1000, plus the
        // exact y. Depth 1070, tangent -5 and y 64 give 2,-1,64. Three different rooms on one axis
        // award deja_vu.
        String room = Math.floorDiv(FarlandsLayout.depth(pos.method_10263(), pos.method_10260()) - 1000, 32) + ","
            + Math.floorDiv(FarlandsLayout.tangent(pos.method_10263(), pos.method_10260()), 32) + ","
            + pos.method_10264();
        ChallengeState state = Challenges.state(player);
        state.add(key, room);
        if (state.count(key) >= 3)
            Challenges.award(player, "deja_vu");
    }

    /**
     * First link of the cannon chain: remembers each captured slime by its UUID.
     */
    public static void captured(class_3222 player, UUID slime) {
        Challenges.state(player).add("captured_slimes", slime.toString());
    }
    /**
     * Only a slime released from a captured one is remembered, under its new UUID.
     */
    public static void released(class_3222 player, UUID original, UUID released) {
        if (Challenges.state(player).has("captured_slimes", original.toString()))
            Challenges.state(player).add("released_slimes", released.toString());
    }
    /**
     * For a cannon made with a remembered released slime, records the dimension and the base's
     * method_10063() value; cannonUsed() checks this same key.
     */
    public static void cannon(class_3222 player, UUID slime, class_2338 base) {
        if (Challenges.state(player).has("released_slimes", slime.toString()))
            Challenges.state(player).add("engineered", player.method_51469().method_27983().method_29177()
                + "/" + base.method_10063());
    }
    public static void cannonNear(class_3218 level,
                                  class_1621 slime,
                                  class_2338 base) {
        // Every player within 10 blocks gets credit, since 100 is a squared distance.
        for (class_3222 player : level.method_18456())
            if (player.method_5858(slime) <= 100.0)
                cannon(player, slime.method_5667(), base);
    }
    public static boolean cannonUsed(class_3222 player, class_2338 base) {
        return Challenges.state(player).has("engineered", player.method_51469().method_27983()
            .method_29177() + "/" + base.method_10063());
    }
    private ChallengeExploration() {}
}
