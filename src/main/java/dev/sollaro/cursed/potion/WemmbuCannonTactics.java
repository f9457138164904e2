/*
 * Server-side planning and upkeep for a cannon action on a player's WemmbuBorrowedKit. tick scores
 * clusters of threatening mobs, stores the best as a Plan and fires through kit.cannon once the
 * player is far enough away. used records a fired cannon on the kit and, except for drills, holds
 * the target chunk with a custom ticket. register adds a per-tick sweep that releases expired
 * tickets and prunes SEARCH and PLANS, plus clears state on world unload and server stop.
 */
package dev.sollaro.cursed.potion;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_7923;

public final class WemmbuCannonTactics {
  public static void register() {
    ServerTickEvents.END_SERVER_TICK.register(server -> {
      // When this check fails, the whole sweep is skipped, so ticket expiry and pruning pause
      // along with it.
      if (!server.method_54833().method_54751()) return;
      Iterator<Map.Entry<class_3218, Map<class_1923, Long>>> levels = TICKETS.entrySet().iterator();
      while (levels.hasNext()) {
        var level = levels.next();
        Iterator<Map.Entry<class_1923, Long>> chunks = level.getValue().entrySet().iterator();
        while (chunks.hasNext()) {
          var row = chunks.next();
          // A chunk's ticket is removed once the level's game time reaches its stored deadline,
          // and a level with no chunks left is dropped from TICKETS.
          if (level.getKey().method_75260() >= row.getValue()) {
            // The level 2 here matches the level used when adding in hold.
            level.getKey().method_14178().method_66010(TICKET, row.getKey(), 2);
            chunks.remove();
          }
        }
        if (level.getValue().isEmpty()) levels.remove();
      }
      // SEARCH entries are dropped when the player is offline or in mode 0. PLANS entries are
      // dropped unless the mode is exactly 2, matching the mode check in tick.
      SEARCH.keySet().removeIf(player -> {
        class_3222 live = server.method_3760().method_14602(player);
        return live == null || WemmbuPotions.mode(live) == 0;
      });
      PLANS.keySet().removeIf(player -> {
        class_3222 live = server.method_3760().method_14602(player);
        return live == null || WemmbuPotions.mode(live) != 2;
      });
    });
    // On unload, the level's bookkeeping is removed without calling the removal for its tickets.
    ServerWorldEvents.UNLOAD.register((server, level) -> TICKETS.remove(level));
    ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
      PLANS.clear();
      SEARCH.clear();
      TICKETS.clear();
    });
  }

  public static boolean canFire(class_3222 player) {
    return WemmbuBorrowedKit.get(player) != null
        && WemmbuPotions.mode(player) > 0
        && !WemmbuControl.frozen(player);
  }

  public static void used(
      class_3222 player,
      class_243 center,
      boolean drill
  ) {
    WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
    if (kit == null) return;
    long gameTime = player.method_51469().method_75260();
    String dimension = player.method_51469().method_27983().method_29177().toString();
    // Drill shots last 45 ticks and others 120. In the same dimension the later deadline wins, so
    // an active 200 with a new 150 stays 200. A dimension change overwrites it.
    long deadline = gameTime + (drill ? 45L : 120L);
    if (dimension.equals(kit.cannonDimension)) {
      kit.cannonUntil = Math.max(kit.cannonUntil, deadline);
    } else {
      kit.cannonUntil = deadline;
    }
    kit.cannonCenter = center;
    kit.cannonDimension = dimension;
    // Firing ends any pending plan for this player.
    PLANS.remove(player.method_5667());
    // Only non-drill shots get a chunk ticket, held 20 ticks past cannonUntil.
    if (!drill) hold(player.method_51469(), center, kit.cannonUntil + 20L);
  }

  private static void hold(class_3218 level, class_243 center, long until) {
    class_1923 key = new class_1923(class_2338.method_49638(center));
    Map<class_1923, Long> active = TICKETS.computeIfAbsent(level, ignored -> new HashMap<>());
    // The ticket is added on every call so its timeout is refreshed. Repeated adds of the same
    // ticket merge, so one removal releases it.
    level.method_14178().method_72267(TICKET, key, 2);
    // Taking the max keeps the latest deadline when several holds target the same chunk.
    active.merge(key, until, Math::max);
  }

  /**
   * Returns 2 while a fired cannon is active, 1 while a plan exists in the player's current level,
   * otherwise 0.
   */
  public static int state(class_3222 player) {
    WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
    // Both must hold: the deadline has not been reached, and the player is still in the dimension
    // recorded by used.
    if (kit != null && player.method_51469().method_75260() < kit.cannonUntil
        && kit.cannonDimension.equals(player.method_51469().method_27983().method_29177().toString())) {
      return 2;
    }
    Plan plan = PLANS.get(player.method_5667());
    // A plan made in another level counts as no plan.
    return plan == null || plan.level() != player.method_51469() ? 0 : 1;
  }

  public static class_243 center(class_3222 player) {
    WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
    // kit is non-null here, because state returns 2 only when a kit exists.
    if (state(player) == 2) return kit.cannonCenter;
    Plan plan = PLANS.get(player.method_5667());
    // With no plan, the constant class_243.field_1353 is returned.
    return plan == null ? class_243.field_1353 : plan.center();
  }

  static void tick(
      class_3222 player,
      WemmbuControl.Session session,
      WemmbuBorrowedKit kit
  ) {
    long gameTime = player.method_51469().method_75260();
    // While a cannon is active, this path refreshes the chunk ticket each tick, clears smashUntil
    // and makes no new plan.
    if (state(player) == 2) {
      hold(player.method_51469(), kit.cannonCenter, kit.cannonUntil + 20L);
      session.smashUntil = 0L;
      return;
    }
    if (session.mode != 2 || session.target == null
        || session.paused || session.confined || session.retreating
        || kit.healing(player) || !canFire(player)) {
      // Any blocking condition drops the current plan rather than pausing it.
      PLANS.remove(player.method_5667());
      return;
    }
    // SEARCH holds the next tick a search is allowed, throttling searches to one every 10 ticks
    // per player.
    if (gameTime < SEARCH.getOrDefault(player.method_5667(), 0L)) return;
    SEARCH.put(player.method_5667(), gameTime + 10L);
    // Mobs must be threats and either pass method_24828 or method_5799, or have a vertical speed
    // under 0.1 with a non-empty shape below them. They must also have a method_5858 below 3_364,
    // which is 58 squared.
    List<class_1308> mobs = player.method_51469().method_8390(
        class_1308.class,
        player.method_5829().method_1014(60.0),
        mob -> WemmbuControl.threat(player, mob)
            && (mob.method_24828()
                || mob.method_5799()
                || Math.abs(mob.method_18798().field_1351) < 0.1
                    && !player.method_51469().method_8320(mob.method_24515().method_10074())
                        .method_26220(player.method_51469(), mob.method_24515().method_10074())
                        .method_1110())
            && player.method_5858(mob) < 3_364.0
    );
    mobs.sort(Comparator.comparingDouble(player::method_5858));
    // Keeping only the nearest 32 bounds the pairwise counting loop to 32 × 32 checks.
    if (mobs.size() > 32) mobs = mobs.subList(0, 32);
    class_243 best = null;
    boolean drill = false;
    int score = 0;
    for (class_1308 candidate : mobs) {
      class_243 center = candidate.method_73189();
      int nearby = 0;
      // nearby counts mobs whose method_1025 to the candidate is under 100.0 (10 squared),
      // including the candidate itself.
      for (class_1308 mob : mobs) if (mob.method_73189().method_1025(center) < 100.0) nearby++;
      // A spot counts as covered when method_8624 with field_13197 at the candidate's column
      // exceeds its Y by more than 4.
      boolean covered = player.method_51469().method_8624(
          class_2902.class_2903.field_13197,
          candidate.method_31477(),
          candidate.method_31479()
      ) > center.field_1351 + 4.0;
      boolean useDrill = covered
          && center.field_1351 >= player.method_51469().method_31607()
          && center.field_1351 < player.method_51469().method_31600() + 1
          && kit.cannonCount(player, true) > 0;
      // A candidate needs at least 4 nearby mobs and a strictly higher count than the best so far.
      // Since mobs are sorted nearest first, ties keep the nearer candidate. Open spots need
      // non-drill ammo, and covered spots need useDrill.
      if (nearby >= 4 && nearby > score
          && (useDrill || kit.cannonCount(player, false) != 0)
          && (!covered || useDrill)) {
        best = center;
        drill = useDrill;
        score = nearby;
      }
    }
    if (best == null) {
      PLANS.remove(player.method_5667());
      return;
    }
    Plan old = PLANS.get(player.method_5667());
    // started carries over from the old plan, so the 60-tick limit spans re-planning even if the
    // chosen point moves.
    long started = old == null ? gameTime : old.started();
    // For example, a plan started at 1000 is dropped at 1061, and no search runs again until 1161.
    if (gameTime - started > 60L) {
      // A plan that has not fired within 60 ticks is dropped and the search backs off.
      PLANS.remove(player.method_5667());
      SEARCH.put(player.method_5667(), gameTime + 100L);
      return;
    }
    PLANS.put(player.method_5667(), new Plan(player.method_51469(), best, drill, started));
    // Within a method_37267 offset of 26.0 from the target, the plan is kept but not fired.
    if (player.method_73189().method_1020(best).method_37267() < 26.0) return;
    session.smashUntil = 0L;
    // The plan is cleared only when kit.cannon returns true; otherwise the next search retries it.
    if (kit.cannon(player, drill, best)) PLANS.remove(player.method_5667());
  }

  private record Plan(
      class_3218 level,
      class_243 center,
      boolean drill,
      long started
  ) {}

  private static final Map<UUID, Plan> PLANS = new HashMap<>();
  private static final Map<UUID, Long> SEARCH = new HashMap<>();
  private static final Map<class_3218, Map<class_1923, Long>> TICKETS = new HashMap<>();
  /**
   * The ticket type is registered once, when the class is initialized, with 180L and 14.
   */
  private static final class_3230 TICKET = class_2378.method_10230(
      class_7923.field_55881,
      class_2960.method_60654("uu_cursed:loan_cannon"),
      new class_3230(180L, 14)
  );

  private WemmbuCannonTactics() {}
}
