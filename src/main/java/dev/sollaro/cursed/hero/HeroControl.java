/*
 * Runs server-side hero sessions, keeping one mutable Session per player in SESSIONS. A session is
 * created with a transition freeze by acquired, or created ready on the spot by tick when a hero
 * effect exists without one, and removed by stopSession, disconnect or died. Each server tick
 * drives targeting, clutch mace hits, water recovery, health recovery, delayed bow and riptide
 * releases and hotbar restores, while client control packets reach request and trigger the same
 * attack, cart, bow, water and pearl actions. Every timer is a world-time tick stamp on the
 * session, and send pushes a compact state record to the owning client only when it changed or at
 * least every 40 ticks.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.advancement.ChallengeState;
import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.DrillCharge;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.mixin.WemmbuDurationAccess;
import dev.sollaro.cursed.potion.WemmbuBorrowedKit;
import dev.sollaro.cursed.potion.WemmbuControl;
import dev.sollaro.cursed.potion.WemmbuEquipment;
import dev.sollaro.cursed.potion.WemmbuForm;
import dev.sollaro.cursed.potion.WemmbuPotions;
import dev.sollaro.cursed.potion.WemmbuTargets;
import dev.sollaro.cursed.sound.BattleMusic;
import dev.sollaro.cursed.story.StoryLayout;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1701;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2263;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2443;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2703;
import net.minecraft.class_2743;
import net.minecraft.class_2768;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_6880;
import net.minecraft.class_8103;

/** Server-side control of hero sessions and their combat actions. */
public final class HeroControl {
  /**
   * Action codes carried by HeroNetworking.Control. request handles CHOOSE before any session
   * lookup. PREPARE, DONE, PAUSE and RESUME need only a session. Every later code also needs a
   * ready, unpaused, unfrozen session.
   */
  public static final int CHOOSE = 0;
  public static final int SELECT = 1;
  public static final int PAUSE = 2;
  public static final int RESUME = 3;
  public static final int PREPARE = 4;
  public static final int DONE = 5;
  public static final int ATTACK = 6;
  public static final int BOW = 7;
  public static final int RIPTIDE = 8;
  public static final int PEARL = 9;
  public static final int CART = 10;
  public static final int WATER = 11;
  public static final int MACE = 12;
  public static final int PREPARE_WATER = 13;
  /**
   * Prefix of the owner tag put on minecarts. The full tag is this prefix plus the owner's UUID
   * string, and that full tag is what the damage hook, the bow checks and the cart tracking
   * compare.
   */
  public static final String CART_OWNER = "uu_hero_cart=";
  /**
   * A bow aimed at a cart releases after 10 ticks instead of the 22 used against a mob.
   * CART_INTERVAL is the placement cooldown in ticks.
   */
  public static final int CART_DRAW_TICKS = 10;
  public static final int CART_INTERVAL = 24;
  /**
   * A riptide releases 10 ticks after it starts. The next riptide is allowed 20 ticks after the
   * start, so only 10 ticks after the release.
   */
  public static final int RIPTIDE_DRAW_TICKS = 10;
  public static final int RIPTIDE_INTERVAL = 20;
  /**
   * Keyed by player UUID and cleared when the server stops, so no session carries over into
   * another server run.
   */
  private static final Map<UUID, Session> SESSIONS = new HashMap<>();
  /**
   * Pre-incremented by acquired, so transition serials start at 1, while sessions created lazily
   * in tick keep 0. The client echoes the serial in PREPARE and DONE, and a mismatching echo is
   * ignored as stale.
   */
  private static int serial;
  /**
   * Re-entry guard: any call to acquired or stopForWemmbu made while either one is running returns
   * at once.
   */
  private static boolean changing;

  /** Register entity, tick, lifecycle and damage hooks. */
  public static void register() {
    // Untagged minecarts spawned next to a flame hero holding a kit minecart are tagged as theirs;
    // arrows shot by hero players get a restricted pickup permission.
    ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
      // Only carts that are not DrillCharge, not flame carts and not already owned can be claimed,
      // so a cart is never tagged twice.
      if (entity instanceof class_1701 cart && !(cart instanceof DrillCharge)
          && !cart.method_5752().contains("uu_flame_cart")
          && cart.method_5752().stream().noneMatch(tag -> tag.startsWith(CART_OWNER))) {
        // Picks the nearest qualifying flame hero within 5.5 blocks, since 5.5² = 30.25. If no
        // player qualifies, the cart stays untagged.
        class_3222 owner = level.method_18456().stream()
            .filter(player -> HeroPotions.role(player) == HeroRole.FLAME && HeroKit.get(player) != null
                && player.method_6047().method_31574(class_1802.field_8069)
                && HeroKit.owned(player, player.method_6047()) && player.method_5858(cart) < 30.25)
            .min(Comparator.comparingDouble(cart::method_5858)).orElse(null);
        if (owner != null) {
          cart.method_5780(CART_OWNER + owner.method_5667());
        }
      }
      // Applies to any arrow whose owner has a kit, whatever the role.
      if (entity instanceof class_1665 arrow && arrow.method_24921() instanceof class_3222 player
          && HeroKit.get(player) != null) {
        arrow.field_7572 = class_1665.class_1666.field_7592;
      }
    });
    // Ticks every online player, but only while the server's tick-manager check passes.
    ServerTickEvents.END_SERVER_TICK.register(server -> {
      if (server.method_54833().method_54751()) {
        for (class_3222 player : server.method_3760().method_14571()) {
          tick(player);
        }
      }
    });
    ServerLifecycleEvents.SERVER_STOPPED.register(server -> SESSIONS.clear());
    // Returning false cancels the damage. A frozen player takes only damage carrying the first
    // tag. A flame hero ignores damage with the second tag when its source entity is a cart tagged
    // with that hero's own UUID.
    ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
      if (entity instanceof class_3222 player) {
        if (frozen(player) && !source.method_48789(class_8103.field_42242)) {
          return false;
        }
        return !(HeroPotions.role(player) == HeroRole.FLAME && source.method_48789(class_8103.field_42249)
            && source.method_5526() instanceof class_1701 cart
            && cart.method_5752().contains(CART_OWNER + player.method_5667()));
      }
      return true;
    });
  }

  /** Whether the player is frozen during a role transition. */
  public static boolean frozen(class_3222 player) {
    // frozen is set only by acquired and cleared by finish, so sessions created in tick are never
    // frozen.
    Session session = SESSIONS.get(player.method_5667());
    return session != null && session.frozen != null;
  }

  /** Whether the player's session runs automatic combat. */
  public static boolean automating(class_3222 player) {
    // Only mode 2 automates.
    Session session = SESSIONS.get(player.method_5667());
    return session != null && session.mode == 2 && session.ready && !session.paused && !frozen(player);
  }

  /** Unlocked role bits, including Wemmbu when it is unlocked. */
  public static int unlocks(class_3222 player) {
    // The Wemmbu bit is computed fresh on each call from WemmbuControl rather than read from the
    // stored unlock bits.
    return ((HeroHolder) player).uuHeroUnlocks() | (WemmbuControl.unlocked(player) ? HeroRole.WEMMBU.bit() : 0);
  }

  /** Grant one hero role unlock and notify the player the first time. */
  public static void unlock(class_3222 player, HeroRole role) {
    // first is read before the bit is OR-ed in, so the message appears only on the first grant.
    // The state is still sent every time.
    boolean first = (((HeroHolder) player).uuHeroUnlocks() & role.bit()) == 0;
    ((HeroHolder) player).uuHeroUnlocks(((HeroHolder) player).uuHeroUnlocks() | role.bit());
    if (first) {
      player.method_7353(class_2561.method_43469("message.uu_cursed.hero.unlocked", role.name), false);
    }
    send(player, false);
  }

  /** Start a new session with a transition freeze when a hero effect is applied. */
  public static void acquired(class_3222 player, class_6880<class_1291> effect) {
    // Effects applied during a kit restore or inside a guarded call do not start a new session.
    if (changing || HeroKit.restoring()) {
      return;
    }
    HeroRole role = HeroPotions.role(effect);
    if (role == null) {
      return;
    }
    // Acquiring the flame role resets both flame challenge counters to zero.
    if (role == HeroRole.FLAME) {
      ChallengeState progress = Challenges.state(player);
      progress.number("flame_cart", 0L);
      progress.number("flame_sword", 0L);
    }
    // The guard stays set while effects are removed and the old session is torn down, so nested
    // calls return early.
    changing = true;
    try {
      player.method_6016(WemmbuPotions.I);
      player.method_6016(WemmbuPotions.II);
      WemmbuControl.died(player);
      WemmbuBorrowedKit.release(player, true);
      ((WemmbuForm) player).uuWemmbuMode(0);
      // Removes both effects of every set except the one just applied, leaving that effect as the
      // only hero effect.
      for (HeroPotions.Set set : HeroPotions.SETS.values()) {
        if (!set.first().equals(effect)) {
          player.method_6016(set.first());
        }
        if (!set.second().equals(effect)) {
          player.method_6016(set.second());
        }
      }
      // The old session is stopped first, so a previous freeze has restored gravity before
      // oldGravity is captured below.
      stopSession(player);
      HeroKit.release(player);
      HeroArmies.retire(player);
      Session session = new Session();
      session.role = role;
      session.mode = HeroPotions.mode(player);
      session.serial = ++serial;
      // The position where the player is held. tick snaps the player back here if they drift.
      session.frozen = player.method_73189();
      session.oldGravity = player.method_5740();
      // 160 ticks, which is 8 seconds at 20 ticks per second. After that, tick calls finish even
      // if no DONE arrives.
      session.transitionUntil = player.method_51469().method_75260() + 160L;
      // Gravity off and zero velocity hold the player in the air during the transition.
      player.method_5875(true);
      player.method_18799(class_243.field_1353);
      SESSIONS.put(player.method_5667(), session);
      // transition=true forces a packet and sets flag bit 2 so the client can begin the
      // transition.
      send(player, true);
      BattleMusic.begin(player, role);
    } finally {
      // Resets the guard even if a step throws.
      changing = false;
    }
  }

  /** Clear hero state before Wemmbu takes control of the player. */
  public static void stopForWemmbu(class_3222 player) {
    // Returns at once inside a guarded call, so this cannot interrupt acquired.
    if (changing || HeroKit.restoring()) {
      return;
    }
    changing = true;
    try {
      // Runs the same teardown as died, except that the hero effects are cleared here as well.
      HeroPotions.clear(player);
      stopSession(player);
      HeroKit.release(player);
      HeroArmies.retire(player);
      identity(player, 0);
      send(player, false);
    } finally {
      changing = false;
    }
  }

  /** Apply the chosen role effect, or clear every role when mode is 0. */
  private static void choose(class_3222 player, HeroRole role, int mode) {
    // Dead, spectating or frozen players cannot change role.
    if (!player.method_5805() || player.method_7325() || frozen(player)) {
      return;
    }
    // Mode 0 removes both hero and Wemmbu effects, then runs the full teardown through
    // stopForWemmbu.
    if (mode == 0) {
      HeroPotions.clear(player);
      player.method_6016(WemmbuPotions.I);
      player.method_6016(WemmbuPotions.II);
      WemmbuControl.died(player);
      ((WemmbuForm) player).uuWemmbuMode(0);
      stopForWemmbu(player);
      return;
    }
    // Unknown roles and locked roles are ignored. The Wemmbu bit counts as unlocked when
    // WemmbuControl reports it.
    if (role == null || (unlocks(player) & role.bit()) == 0) {
      return;
    }
    if (role == HeroRole.WEMMBU) {
      // Wemmbu does not use a hero effect: mode 2 asks for TOGGLE_II, and any other mode asks for
      // TOGGLE_I.
      WemmbuControl.request(player, mode == 2 ? WemmbuControl.TOGGLE_II : WemmbuControl.TOGGLE_I, -1);
      return;
    }
    // Nothing changes when the player already has the same role and mode and the active effect has
    // an unlimited duration.
    if (HeroPotions.role(player) == role && HeroPotions.mode(player) == mode &&
        player.method_6112(HeroPotions.active(player)).method_48559()) {
      return;
    }
    // Only tiered roles in mode 2 get the second effect. All other cases get the first, applied
    // with duration -1 and amplifier 0.
    HeroPotions.Set set = HeroPotions.SETS.get(role);
    player.method_6092(new class_1293(
        mode == 2 && role.tiered ? set.second() : set.first(), -1, 0, false, true, true));
  }

  /** Activate the session's kit and identity once. */
  private static void commit(class_3222 player, Session session) {
    // Idempotent through ready, so a PREPARE, a DONE and the timeout together begin the kit only
    // once.
    if (session.ready || !player.method_5805()) {
      return;
    }
    session.ready = true;
    HeroKit.begin(player, session.role);
    identity(player, session.role.id);
    // Non-tiered roles also activate their armies.
    if (!session.role.tiered) {
      HeroArmies.activate(player, session.role);
    }
    send(player, false);
  }

  /** Restore gravity and end the transition freeze. */
  private static void finish(class_3222 player, Session session) {
    // Only a frozen session can finish. commit runs first so the kit is active before gravity
    // returns.
    if (session.frozen == null) {
      return;
    }
    commit(player, session);
    player.method_5875(session.oldGravity);
    session.frozen = null;
    session.transitionUntil = 0L;
    send(player, false);
  }

  /** Remove the session, restoring gravity and stopping use of a kit item. */
  private static void stopSession(class_3222 player) {
    // Gravity is restored only while still frozen, because finish has already restored it
    // otherwise.
    Session session = SESSIONS.remove(player.method_5667());
    if (session != null && session.frozen != null) {
      player.method_5875(session.oldGravity);
    }
    // Cancels any use in progress of a kit-owned item.
    if (player.method_6115() && HeroKit.owned(player, player.method_6030())) {
      player.method_6021();
    }
  }

  /** Clean up hero state when the player leaves or the role ends. */
  public static void disconnect(class_3222 player) {
    // A living player who still has a hero role keeps the kit. The session, armies and identity
    // are always cleared.
    stopSession(player);
    if (HeroPotions.role(player) == null || !player.method_5805()) {
      HeroKit.release(player);
    }
    HeroArmies.retire(player);
    identity(player, 0);
  }

  /** Clean up hero state on death. */
  public static void died(class_3222 player) {
    // Unlike disconnect, the kit is always released and a final state is sent.
    stopSession(player);
    HeroKit.release(player);
    HeroArmies.retire(player);
    identity(player, 0);
    send(player, false);
  }

  /** Handle a control packet from the player's client. */
  public static void request(class_3222 player, HeroNetworking.Control request) {
    int action = request.action();
    if (action == CHOOSE) {
      // The mode is clamped to the range 0..2, so a value of 5 becomes 2 and -1 becomes 0.
      choose(player, HeroRole.byId(request.role()), Math.clamp(request.value(), 0, 2));
      return;
    }
    Session session = SESSIONS.get(player.method_5667());
    // Every action other than CHOOSE needs a session and a living, non-spectating player.
    if (session == null || !player.method_5805() || player.method_7325()) {
      return;
    }
    if (action == PREPARE) {
      if (request.value() == session.serial) {
        commit(player, session);
      }
      return;
    }
    if (action == DONE) {
      if (request.value() == session.serial) {
        finish(player, session);
      }
      return;
    }
    // Pausing drops the target, cancels any charge and kit item use, and in mode 1 with a saved
    // slot schedules the slot restore for the next tick.
    if (action == PAUSE) {
      session.paused = true;
      session.target = null;
      if (player.method_6115() && HeroKit.owned(player, player.method_6030())) {
        player.method_6021();
      }
      session.charge = 0;
      if (session.mode == 1 && session.returnSlot >= 0) {
        session.restoreAt = player.method_51469().method_75260() + 1L;
      }
      send(player, false);
      return;
    }
    if (action == RESUME) {
      session.paused = false;
      send(player, false);
      return;
    }
    // From here on, actions need a ready, unpaused, unfrozen session.
    if (!session.ready || session.paused || frozen(player)) {
      return;
    }
    if (action == SELECT) {
      // The value is an entity network id. A selection is accepted within 128 blocks (16 384 =
      // 128²) and in line of sight, and the state is sent either way so the client sees whether it
      // was accepted.
      class_1297 entity = player.method_51469().method_8469(request.value());
      if (entity instanceof class_1309 mob && valid(player, mob) &&
          player.method_5858(mob) <= 16_384.0D && player.method_6057(mob)) {
        session.target = mob.method_5667();
      }
      send(player, false);
      return;
    }
    // Combat actions below need an active kit.
    HeroKit kit = HeroKit.get(player);
    if (kit == null) {
      return;
    }
    // Resolving the target here may clear a stale locked target before any action is taken.
    class_1309 target = target(player, session);
    long now = player.method_51469().method_75260();
    // Mode 2 only, with health below 12 and a 100-tick cooldown. The cooldown starts only when
    // selecting the pearl slot and using the item are both accepted.
    if (action == PEARL) {
      if (session.mode == 2 && now >= session.pearlAt && player.method_6032() < 12.0F &&
          kit.select(player, kit.pearlSlot()) && player.field_13974
              .method_14256(player, player.method_51469(), player.method_6047(), class_1268.field_5808)
              .method_23665()) {
        session.pearlAt = now + 100L;
      }
      return;
    }
    // Ends any item use, cancels the charge, saves the return slot once (clamped to hotbar 0..8),
    // and opens a 10-tick clutch window in which mace hits are refused. The slot restore is set
    // for the same tick.
    if (action == PREPARE_WATER && session.role == HeroRole.JADEN) {
      if (player.method_6115() && HeroKit.owned(player, player.method_6030())) {
        player.method_6021();
      }
      session.charge = 0;
      if (session.mode == 1 && session.returnSlot < 0) {
        session.returnSlot = Math.clamp(request.value(), 0, 8);
      }
      session.clutchUntil = now + 10L;
      session.restoreAt = now + 10L;
      return;
    }
    if (action == WATER && session.role == HeroRole.JADEN) {
      water(player, session, kit);
      return;
    }
    // A riptide needs Jaden in mode 2, no charge, the cooldown passed, no recovery or healing, the
    // water/rain check passing and slot 0 selected.
    if (action == RIPTIDE && session.role == HeroRole.JADEN && session.mode == 2 &&
        session.charge == 0 && now >= session.riptideAt && !session.recovering &&
        !kit.healing(player) && player.method_5721() && kit.select(player, 0)) {
      // The charge starts only if the use is accepted and the player is actually using the item
      // afterwards. charge 8 marks a riptide for the release step in tick.
      if (player.field_13974.method_14256(player, player.method_51469(),
          player.method_6047(), class_1268.field_5808).method_23665() && player.method_6115()) {
        session.charge = 8;
        session.chargeAt = now + RIPTIDE_DRAW_TICKS;
        session.riptideAt = now + RIPTIDE_INTERVAL;
      }
      return;
    }
    // Recovery and healing block attacks, carts and bow shots.
    if (session.recovering || kit.healing(player)) {
      return;
    }
    if ((action == ATTACK || action == MACE) && target != null) {
      attack(player, session, target, action == MACE);
      return;
    }
    if (action == CART && session.role == HeroRole.FLAME && target != null) {
      placeCart(player, session, target);
      return;
    }
    // The value names the entity to shoot: either the session's own cart (an ignition shot) or the
    // locked target.
    if (action == BOW && session.role == HeroRole.FLAME && session.charge == 0) {
      class_1297 selected = player.method_51469().method_8469(request.value());
      boolean ignition = selected instanceof class_1701;
      if (selected instanceof class_1701 cart) {
        // The cart must be this session's cart, carry the owner tag, lie beyond the clearance (2.5
        // blocks in mode 1, so 6.25 squared) and within 16 blocks, be visible, have a clear shot
        // at a point 0.42 above it, and have a threat nearby.
        if (!cart.method_5667().equals(session.cart) || !cart.method_5752().contains(CART_OWNER + player.method_5667()) ||
            player.method_5858(cart) < cartClearance(session) * cartClearance(session) ||
            player.method_5858(cart) > 256.0D || !player.method_6057(cart) ||
            !FlameCartPlacement.clearShot(player, cart.method_73189().method_1031(0.0D, 0.42D, 0.0D)) ||
            !cartThreat(player, cart, target)) {
          return;
        }
      } else if (target == null || selected != target || player.method_5858(target) > 2_304.0D) {
        return;
      }
      // In mode 1 the current hotbar slot is remembered once, before the kit switches away from
      // it.
      if (session.mode == 1 && session.returnSlot < 0) {
        session.returnSlot = player.method_31548().method_67532();
      }
      // Slot 2 holds the bow. restoreAt is zeroed so a pending slot restore cannot cut the draw
      // short. charge 7 and chargeAt let tick release the shot after 10 ticks at a cart or 22
      // ticks at a mob.
      if (kit.select(player, 2)) {
        session.restoreAt = 0L;
        player.method_6019(class_1268.field_5808);
        session.charge = 7;
        session.bowCart = ignition ? selected.method_5667() : null;
        session.chargeAt = now + (ignition ? CART_DRAW_TICKS : 22);
        send(player, false);
      }
    }
  }

  /** Whether an entity may be targeted by the player. */
  public static boolean valid(class_3222 player, class_1309 target) {
    // Rejects the player itself, dead entities, entities failing the method_5722 check, allies,
    // players failing the method_68878 or spectator checks, and soldiers friendly to the player.
    return target != player && target.method_5805() && !target.method_5722(player) &&
        !HeroAlliances.allied(player, target) &&
        (!(target instanceof class_1657 victim) || (!victim.method_68878() && !victim.method_7325())) &&
        (!(target instanceof FactionSoldier soldier) || !soldier.friendly(player));
  }

  /** Resolve the locked target, dropping it when it is missing, invalid or out of range. */
  private static class_1309 target(class_3222 player, Session session) {
    // Looks the UUID up in the player's current world. Any failure, including a distance of 192
    // blocks or more (36 864 = 192²), clears the locked target as a side effect.
    class_1297 entity = session.target == null
        ? null : player.method_51469().method_66347(session.target);
    if (entity instanceof class_1309 mob && valid(player, mob) && player.method_5858(mob) < 36_864.0D) {
      return mob;
    }
    session.target = null;
    return null;
  }

  /** Find the current combat target. */
  public static class_1309 target(class_3222 player) {
    Session session = SESSIONS.get(player.method_5667());
    // Without a session there is no target, and no lookup happens.
    return session == null ? null : target(player, session);
  }

  /** Pick an automatic target, or switch a flame hero to a close threat while the target is far. */
  private static void search(class_3222 player, Session session) {
    // No searching while paused, or while the player passes the method_68878 check or is
    // spectating.
    if (session.paused || player.method_68878() || player.method_7325()) {
      return;
    }
    class_1309 current = target(player, session);
    if (current != null) {
      long now = player.method_51469().method_75260();
      // Flame pressure: every 5 ticks while the target is over 8 blocks away (64 = 8²) and no shot
      // is charging, the nearest visible threat closer than 7 blocks takes over the target. The
      // box is 7 blocks wide on each side, but the distance check is spherical.
      if (session.role == HeroRole.FLAME && now >= session.pressureAt && player.method_5858(current) > 64.0D && session.charge == 0) {
        session.pressureAt = now + 5L;
        player.method_51469().method_8390(class_1308.class, player.method_5829().method_1014(7.0D),
                mob -> valid(player, mob) && WemmbuControl.threat(player, mob) &&
                    player.method_5858(mob) < 49.0D && player.method_6057(mob)).stream()
            .min(Comparator.comparingDouble(player::method_5858))
            .ifPresent(mob -> session.target = mob.method_5667());
      }
      return;
    }
    long now = player.method_51469().method_75260();
    // Searching for a new target runs at most every 10 ticks.
    if (now < session.searchAt) {
      return;
    }
    session.searchAt = now + 10L;
    // Candidates within a 128-block box are sorted by WemmbuControl.priority ascending, then by
    // distance. The first one that is visible or already targeting the player wins.
    List<class_1308> mobs = player.method_51469().method_8390(
        class_1308.class, player.method_5829().method_1014(128.0D),
        mob -> valid(player, mob) && WemmbuControl.threat(player, mob));
    mobs.sort(Comparator.comparingInt(WemmbuControl::priority)
        .thenComparingDouble(player::method_5858));
    // Only mobs in sight or already targeting the player are taken.
    for (class_1308 mob : mobs) {
      if (player.method_6057(mob) || mob.method_5968() == player) {
        session.target = mob.method_5667();
        break;
      }
    }
  }

  /** Attack the target with the kit weapon when it is reachable and in view. */
  private static void attack(class_3222 player, Session session, class_1309 target, boolean mace) {
    HeroKit kit = HeroKit.get(player);
    long now = player.method_51469().method_75260();
    // Blocked during the attack cooldown, while a charge is pending, or while the kit is healing.
    if (now < session.attackAt || session.charge != 0 || kit.healing(player)) {
      return;
    }
    // A mace hit needs Jaden outside the clutch window, a fall distance over 1.5, no gliding and
    // no item in use.
    if (mace && (now < session.clutchUntil || session.role != HeroRole.JADEN ||
        player.field_6017 <= 1.5F || player.method_6128() || player.method_6115())) {
      return;
    }
    if (!mace && session.role != HeroRole.FLAME && session.role != HeroRole.JADEN) {
      return;
    }
    // Within 24 blocks (576 = 24²) the mace is selected before the target is in reach, so a
    // falling player already holds it. In mode 1 the slot then returns 12 ticks later.
    if (mace && player.method_5858(target) < 576.0D) {
      if (session.mode == 1 && session.returnSlot < 0) {
        session.returnSlot = player.method_31548().method_67532();
      }
      kit.select(player, 1);
      if (session.mode == 1) {
        session.restoreAt = now + 12L;
      }
    }
    // The hit needs a part of the target within 3.1 blocks and a line of sight to the target.
    class_1297 part = WemmbuTargets.reachable(player, target, 3.1D);
    if (part == null || !player.method_6057(target)) {
      return;
    }
    // Unit vector from the eyes to the centre of the part. A dot product with the look vector of
    // at least 0.55 means the player faces it within about 56 degrees.
    class_243 aim = part.method_5829().method_1005().method_1020(player.method_33571()).method_1029();
    if (player.method_5720().method_1026(aim) < 0.55D) {
      return;
    }
    // Slot choice: the mace is slot 1. For flame, slot 1 is used when target.method_6039() holds
    // and slot 0 otherwise. Jaden uses slot 2.
    int slot = mace ? 1 : session.role == HeroRole.FLAME ?
        (target.method_6039() ? 1 : 0) : 2;
    if (session.mode == 1 && session.returnSlot < 0) {
      session.returnSlot = player.method_31548().method_67532();
    }
    // Non-mace hits wait until both cooldown measures read at least 0.94.
    if (!kit.select(player, slot) || (!mace && (player.method_7261(0.5F) < 0.94F ||
        player.method_75194(0.5F) < 0.94F))) {
      return;
    }
    // Health and absorption are read before the swing, so the cooldown starts only when the hit
    // lowered either one or killed the target.
    float health = target.method_6032();
    float absorption = target.method_6067();
    player.method_7324(part);
    player.method_23667(class_1268.field_5808, true);
    if (target.method_6032() < health || target.method_6067() < absorption || !target.method_5805()) {
      // Cooldowns are 16 ticks for the mace, 20 ticks for flame's slot 1 and 12 ticks otherwise.
      // The slot restore follows 3 ticks later.
      session.attackAt = now + (mace ? 16L : slot == 1 && session.role == HeroRole.FLAME ? 20L : 12L);
      session.restoreAt = now + 3L;
    }
  }

  /** Use the kit bucket while looking down and remember a placed water source. */
  private static void water(class_3222 player, Session session, HeroKit kit) {
    // No water in the underworld layout or in the dimension checked here.
    if (StoryLayout.underworld(player.method_51469()) ||
        player.method_51469().method_27983() == class_1937.field_25180) {
      return;
    }
    // Slot 3 must hold the bucket, and the pitch must be at least 40 so the player is looking
    // down.
    if (!kit.select(player, 3) || player.method_36455() < 40.0F) {
      return;
    }
    class_1799 stack = player.method_6047();
    if (!stack.method_31574(class_1802.field_8705) && !stack.method_31574(class_1802.field_8550)) {
      return;
    }
    // A 5-block ray from the eyes along the look vector finds the block face the water would go
    // against.
    class_3965 hit = player.method_51469().method_17742(new class_3959(
        player.method_33571(),
        player.method_33571().method_1019(player.method_5720().method_1021(5.0D)),
        class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player));
    // Read before use, because using the bucket replaces the stack in hand.
    boolean full = stack.method_31574(class_1802.field_8705);
    player.field_13974.method_14256(player, player.method_51469(), stack, class_1268.field_5808);
    // A full bucket that became empty after a block hit means water was placed on the neighbouring
    // block of the hit face. The time is stored even if that block turns out not to hold a source.
    if (full && player.method_6047().method_31574(class_1802.field_8550) &&
        hit.method_17783() == class_239.class_240.field_1332) {
      session.waterPlacedAt = player.method_51469().method_75260();
      class_2338 placed = hit.method_17777().method_10093(hit.method_17780());
      if (player.method_51469().method_8316(placed).method_15771()) {
        session.waterSource = placed;
      }
    }
    // Re-marks whichever bucket is now in hand as kit-owned.
    if (player.method_6047().method_31574(class_1802.field_8705) ||
        player.method_6047().method_31574(class_1802.field_8550)) {
      HeroKit.mark(player, player.method_6047());
    }
  }

  /** Minimum distance to keep from the cart when shooting it. */
  private static double cartClearance(Session session) {
    // Mode 1 keeps 2.5 blocks from the cart and mode 2 keeps 3.5, compared squared by callers.
    return session.mode == 1 ? 2.5D : 3.5D;
  }

  /** Whether the target or another valid threat is within six blocks of the cart. */
  private static boolean cartThreat(class_3222 player, class_1701 cart, class_1309 target) {
    // True when the locked target, or any valid threat, is within 6 blocks of the cart (36 = 6²).
    return (target != null && valid(player, target) && target.method_5858(cart) < 36.0D) ||
        !player.method_51469().method_8390(class_1308.class,
            cart.method_5829().method_1014(6.0D),
            mob -> valid(player, mob) && WemmbuControl.threat(player, mob) &&
                mob.method_5858(cart) < 36.0D).isEmpty();
  }

  /** Mark Jaden's kit bucket after use and track any placed water source. */
  public static void bucketUsed(class_3222 player, class_1799 before, class_1269 result) {
    // Acts only for a Jaden session using a kit-owned bucket whose use returned the success type
    // carrying a new stack.
    Session session = SESSIONS.get(player.method_5667());
    if (session != null && session.role == HeroRole.JADEN && HeroKit.owned(player, before) &&
        result instanceof class_1269.class_9860 success) {
      class_1799 after = success.method_61396();
      if (after != null && (after.method_31574(class_1802.field_8550) ||
          after.method_31574(class_1802.field_8705))) {
        HeroKit.mark(player, after);
        // Same placement tracking as water, for buckets used outside that method.
        if (before.method_31574(class_1802.field_8705) && after.method_31574(class_1802.field_8550)) {
          class_3965 hit = player.method_51469().method_17742(new class_3959(
              player.method_33571(),
              player.method_33571().method_1019(player.method_5720().method_1021(5.0D)),
              class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player));
          if (hit.method_17783() == class_239.class_240.field_1332) {
            class_2338 placed = hit.method_17777().method_10093(hit.method_17780());
            if (player.method_51469().method_8316(placed).method_15771()) {
              session.waterSource = placed;
              session.waterPlacedAt = player.method_51469().method_75260();
            }
          }
          // Emptying a bucket while falling more than 3 blocks opens the 10-tick clutch window and
          // schedules the slot restore for when it ends.
          if (player.field_6017 > 3.0F) {
            session.clutchUntil = player.method_51469().method_75260() + 10L;
            session.restoreAt = session.clutchUntil;
          }
        }
      }
    }
  }

  /** Pick the tracked water source back up into the kit bucket. */
  private static void recoverWater(class_3222 player, Session session) {
    // Needs an empty kit-owned bucket in slot 3 and the source within 4.5 blocks of the eyes,
    // measured to the block centre (20.25 = 4.5²).
    class_2338 position = session.waterSource;
    class_1799 bucket = player.method_31548().method_5438(3);
    if (position == null || !bucket.method_31574(class_1802.field_8550) ||
        !HeroKit.owned(player, bucket) ||
        player.method_33571().method_1025(class_243.method_24953(position)) > 20.25D) {
      return;
    }
    class_2680 state = player.method_51469().method_8320(position);
    // Only a drainable block holding a source is picked up. The session keeps the position if
    // draining does not return a water bucket.
    if (state.method_26204() instanceof class_2263 source &&
        player.method_51469().method_8316(position).method_15771()) {
      class_1799 result = source.method_9700(player, player.method_51469(), position, state);
      if (result.method_31574(class_1802.field_8705)) {
        player.method_31548().method_5447(3, HeroKit.mark(player, result));
        session.waterSource = null;
        WemmbuEquipment.sync(player);
      }
    }
  }

  /** Place a rail and a tagged minecart chosen between the player and the target. */
  private static void placeCart(class_3222 player, Session session, class_1309 target) {
    // Placement needs the cooldown passed, no pending charge, the player on the ground, no live
    // cart, and a world outside the underworld layout.
    long now = player.method_51469().method_75260();
    if (now < session.cartAt || session.charge != 0 || !player.method_24828() ||
        (session.cart != null && player.method_51469().method_66347(session.cart) != null) ||
        StoryLayout.underworld(player.method_51469())) {
      return;
    }
    // Distance window: mode 1 places from 5 to 15 blocks (25 and 225 squared), while mode 2 allows
    // from 2 blocks.
    if (player.method_5858(target) < (session.mode == 1 ? 25.0D : 4.0D) ||
        player.method_5858(target) > 225.0D) {
      return;
    }
    class_3218 level = player.method_51469();
    class_2338 rail = FlameCartPlacement.choose(player, target);
    if (rail == null) {
      return;
    }
    // Slot 4 must hold kit rails and slot 5 a kit minecart.
    class_1799 materials = player.method_31548().method_5438(4);
    class_1799 cart = player.method_31548().method_5438(5);
    if (!HeroKit.owned(player, materials) || !materials.method_31574(class_1802.field_8129) ||
        !HeroKit.owned(player, cart) || !cart.method_31574(class_1802.field_8069)) {
      return;
    }
    // The rail runs along the larger horizontal component of the direction to the target, e.g.
    // toward (0.8, 0, 0.6) gives |x| > |z|, so field_12674.
    class_243 toward = target.method_73189().method_1020(player.method_73189()).method_18805(1.0D, 0.0D, 1.0D).method_1029();
    class_2768 shape = Math.abs(toward.field_1352) > Math.abs(toward.field_1350) ?
        class_2768.field_12674 : class_2768.field_12665;
    class_2680 previous = level.method_8320(rail);
    // An existing rail is reused and costs no rail item.
    boolean placedRail = !previous.method_27852(class_2246.field_10167);
    if (placedRail && !level.method_8652(rail, class_2246.field_10167.method_9564()
        .method_11657(class_2443.field_11369, shape), 3)) {
      return;
    }
    class_1701 vehicle = new class_1701(class_1299.field_6053, level);
    // Centred on the block and 1/16 above its floor.
    vehicle.method_5814(rail.method_10263() + 0.5D,
        rail.method_10264() + 0.0625D, rail.method_10260() + 0.5D);
    vehicle.method_5780(CART_OWNER + player.method_5667());
    // If the cart cannot spawn, a newly placed rail is reverted to the previous block state.
    if (!level.method_8649(vehicle)) {
      if (placedRail) {
        level.method_8652(rail, previous, 3);
      }
      return;
    }
    if (placedRail) {
      materials.method_7934(1);
    }
    cart.method_7934(1);
    session.cart = vehicle.method_5667();
    session.cartBornAt = now;
    // Next placement is allowed after 24 ticks.
    session.cartAt = now + CART_INTERVAL;
    WemmbuEquipment.sync(player);
    send(player, false);
  }

  /** Run one server tick of the player's hero session. */
  private static void tick(class_3222 player) {
    // A player who lost the hero role or died is torn down once. Later ticks find nothing left and
    // skip both calls.
    HeroRole role = HeroPotions.role(player);
    Session session = SESSIONS.get(player.method_5667());
    if (role == null || !player.method_5805()) {
      if (session != null || HeroKit.get(player) != null) {
        disconnect(player);
        send(player, false);
      }
      return;
    }
    // Lazy session: ready at once with serial 0 and no freeze. The kit is begun only if none is
    // active.
    if (session == null) {
      session = new Session();
      session.role = role;
      session.mode = HeroPotions.mode(player);
      session.ready = true;
      SESSIONS.put(player.method_5667(), session);
      if (HeroKit.get(player) == null) {
        HeroKit.begin(player, role);
      }
      identity(player, role.id);
      if (!role.tiered) {
        HeroArmies.activate(player, role);
      }
    }
    // While frozen, velocity stays zero, a timed hero effect gains one tick per tick so its
    // countdown stops, and drifting beyond about 0.14 blocks (0.02 squared) snaps the player back.
    if (session.frozen != null) {
      if (player.method_51469().method_75260() < session.transitionUntil) {
        player.method_18799(class_243.field_1353);
        class_1293 effect = player.method_6112(HeroPotions.active(player));
        if (effect != null && !effect.method_48559()) {
          ((WemmbuDurationAccess) effect).uuDuration(effect.method_5584() + 1);
        }
        if (player.method_73189().method_1025(session.frozen) > 0.02D) {
          player.field_13987.method_14363(session.frozen.field_1352, session.frozen.field_1351,
              session.frozen.field_1350, player.method_36454(), player.method_36455());
        }
        // Combat steps are skipped for the whole transition.
        return;
      }
      finish(player, session);
    }
    HeroKit kit = HeroKit.get(player);
    if (kit == null) {
      return;
    }
    kit.maintain(player);
    long now = player.method_51469().method_75260();
    // Only mode 2 searches for targets on its own.
    if (session.mode == 2 && !session.paused) {
      search(player, session);
    }
    // Jaden tries a mace hit whenever falling more than 1.5 blocks with a target, in either mode.
    if (session.role == HeroRole.JADEN && !session.paused && !session.recovering && player.field_6017 > 1.5F) {
      class_1309 clutchTarget = target(player, session);
      if (clutchTarget != null) {
        attack(player, session, clutchTarget, true);
      }
    }
    // Water is taken back at least 12 ticks after placement, with no charge pending, on the
    // ground, or in water with vertical speed below 0.15.
    if (session.waterSource != null && now - session.waterPlacedAt >= 12L && session.charge == 0 &&
        (player.method_24828() || player.method_5799() && Math.abs(player.method_18798().field_1351) < 0.15D)) {
      recoverWater(player, session);
    }
    // Recovery starts below 10 health in mode 2 and cancels any charge. It ends at 16 or more
    // health in any mode, leaving a gap so it does not flicker.
    if (session.mode == 2 && player.method_6032() < 10.0F && !session.recovering) {
      session.recovering = true;
      session.recoverAt = now;
      if (session.charge != 0) {
        player.method_6021();
        session.charge = 0;
      }
    }
    if (player.method_6032() >= 16.0F) {
      session.recovering = false;
    }
    // A vanished cart frees the slot, and searchAt 0 lets a new target search run on the next
    // tick.
    if (session.cart != null) {
      class_1297 entity = player.method_51469().method_66347(session.cart);
      if (entity == null || entity.method_31481()) {
        session.cart = null;
        session.searchAt = 0L;
        send(player, false);
      } else if (entity instanceof class_1701 cart && !cart.method_7578() && now - session.cartBornAt > 40L) {
        cart.method_31472();
        session.cart = null;
        session.cartAt = now + 8L;
        send(player, false);
      }
    }
    // Releases a pending charge once its time is reached. An ignition shot is checked again and
    // cancelled instead of fired if the cart is gone, too close or out of sight.
    if (session.charge != 0 && now >= session.chargeAt) {
      boolean cartShot = true;
      if (session.charge == 7 && session.bowCart != null) {
        class_1297 selected = player.method_51469().method_66347(session.bowCart);
        cartShot = selected instanceof class_1701 cart && cart.method_5752().contains(CART_OWNER + player.method_5667()) &&
            player.method_5858(cart) >= cartClearance(session) * cartClearance(session) && player.method_6057(cart);
      }
      if (cartShot) {
        player.method_6075();
      } else {
        player.method_6021();
      }
      // After a riptide the water is recovered, and the player's velocity is marked changed and
      // sent to their client.
      if (session.charge == 8) {
        recoverWater(player, session);
        player.field_6037 = true;
        player.field_13987.method_14364(new class_2743(player));
      }
      session.charge = 0;
      session.bowCart = null;
      if (session.mode == 1) {
        session.restoreAt = now + 3L;
      }
    }
    // Healing begins 24 ticks after recovery starts and repeats each tick while recovering,
    // unpaused and not charging.
    if (session.recovering && !session.paused && session.charge == 0 && now - session.recoverAt >= 24L) {
      kit.heal(player);
    }
    // Waits until no charge is pending. The stamp is cleared in any mode, but only mode 1 returns
    // to the saved slot.
    if (session.charge == 0 && session.restoreAt > 0L && now >= session.restoreAt) {
      session.restoreAt = 0L;
      if (session.mode == 1 && session.returnSlot >= 0) {
        WemmbuEquipment.select(player, session.returnSlot);
        session.returnSlot = -1;
      }
    }
    // Every 4 ticks a send is attempted, and send itself filters unchanged states.
    if (player.field_6012 % 4 == 0) {
      send(player, false);
    }
  }

  /** Set the player's hero identity and refresh their player list entry. */
  private static void identity(class_3222 player, int role) {
    // Unchanged roles skip the broadcast.
    if (((HeroForm) player).uuHeroRole() == role) {
      return;
    }
    ((HeroForm) player).uuHeroRole(role);
    // The player list update goes to every online player, and only once the player has a network
    // handler.
    if (player.field_13987 != null) {
      player.method_51469().method_8503().method_3760().method_14581(
          new class_2703(class_2703.class_5893.field_29139, player));
    }
  }

  /** Send the session state to the player's own client when it changed or periodically. */
  public static void send(class_3222 player, boolean transition) {
    if (player.field_13987 == null) {
      return;
    }
    Session session = SESSIONS.get(player.method_5667());
    class_1309 target = session == null ? null : target(player, session);
    // Flag bits: 1 ready, 2 transition, 4 recovering, 8 using a kit item, 16 paused. Without a
    // session the flags are 0.
    int flags = session == null ? 0 : (session.ready ? 1 : 0) | (transition ? 2 : 0) |
        (session.recovering ? 4 : 0) |
        (player.method_6115() && HeroKit.owned(player, player.method_6030()) ? 8 : 0) |
        (session.paused ? 16 : 0);
    HeroNetworking.State state = new HeroNetworking.State(
        session == null ? 0 : session.role.id, session == null ? 0 : session.mode,
        target == null ? -1 : target.method_5628(), cart(player),
        session == null ? 0 : session.serial,
        flags,
        unlocks(player),
        target == null ? class_243.field_1353 : target.method_5829().method_1005(),
        target == null ? class_243.field_1353 : target.method_18798());
    long now = player.method_51469().method_75260();
    // A packet is sent when there is no session, during a transition, when the record differs from
    // the last one sent, or after 40 ticks.
    if (session == null || transition || !state.equals(session.lastState) || now - session.lastSync >= 40L) {
      HeroNetworking.send(player, state);
      if (session != null) {
        session.lastState = state;
        session.lastSync = now;
      }
    }
  }

  /** Network id of the player's placed cart, or -1. */
  public static int cart(class_3222 player) {
    // -1 when there is no session, no cart, or the cart is not found in the player's world.
    Session session = SESSIONS.get(player.method_5667());
    class_1297 entity = session == null || session.cart == null
        ? null : player.method_51469().method_66347(session.cart);
    return entity == null ? -1 : entity.method_5628();
  }

  /**
   * Per-player mutable state. Every long field is a world-time tick stamp compared with the
   * current time.
   */
  public static final class Session {
    HeroRole role;
    int mode;
    int serial;
    /**
     * 0 means none, 7 means a bow draw and 8 means a riptide. tick releases it at chargeAt.
     */
    int charge;
    /**
     * Hotbar slot to return to in mode 1, or -1 when nothing is saved.
     */
    int returnSlot = -1;
    boolean ready;
    boolean paused;
    boolean recovering;
    /**
     * Gravity setting captured at freeze time and restored by finish or stopSession.
     */
    boolean oldGravity;
    /**
     * Locked target UUID, cleared whenever target resolution fails.
     */
    UUID target;
    UUID cart;
    /**
     * Cart chosen by an ignition shot, checked again at release.
     */
    UUID bowCart;
    /**
     * Non-null only during the transition freeze.
     */
    class_243 frozen;
    class_2338 waterSource;
    long clutchUntil;
    long waterPlacedAt;
    long transitionUntil;
    long searchAt;
    long pressureAt;
    long attackAt;
    long chargeAt;
    long riptideAt;
    long pearlAt;
    long cartAt;
    long cartBornAt;
    long recoverAt;
    long restoreAt;
    long lastSync;
    /**
     * Last record sent, compared by equals to suppress duplicate packets.
     */
    HeroNetworking.State lastState;
  }

  private HeroControl() {}
}
