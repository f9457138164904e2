/*
 * Runs a per-player state machine for the two Wemmbu potion modes, flight and smash, on the
 * server. A session keyed by player UUID is created on demand, advanced once per server tick by
 * tick(), fed by client actions through request() and toggle(), and dropped on select mode,
 * disconnect, death or server stop. Each acquisition first freezes the player through a
 * transition. The client later confirms it by sending the session's serial back, which commits
 * gear and ends the freeze. While active, smash mode picks threats, switches between open and
 * confined fighting, retreats and heals. Flight mode swaps to the mace when diving on a locked
 * target. Every change reaches the client through sync(), which sends a State only when it differs
 * from the last one sent or has gone stale.
 */
package dev.sollaro.cursed.potion;

import dev.sollaro.cursed.battle.CharacterNotices;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.hero.HeroAlliances;
import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.mixin.WemmbuDurationAccess;
import dev.sollaro.cursed.sound.BattleMusic;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_2783;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4140;
import net.minecraft.class_8103;

public final class WemmbuControl {
    /**
     * Action codes sent by the client to request(). SELECT, FLIGHT and SMASH double as mode
     * values, so 0 is both the "pick a target" action and the idle mode. The codes from TOGGLE_I
     * (11) through TOGGLE_OFF (13) form a range that request() routes to toggle() before anything
     * else.
     */
    public static final int SELECT = 0;
    public static final int FLIGHT = 1;
    public static final int SMASH = 2;
    public static final int ATTACK = 3;
    public static final int BOOST = 4;
    public static final int CLEAR = 5;
    public static final int TRANSITION_DONE = 6;
    public static final int RESUME = 7;
    public static final int SKIP = 8;
    public static final int MELEE = 9;
    public static final int PREPARE_GEAR = 10;
    public static final int TOGGLE_I = 11;
    public static final int TOGGLE_II = 12;
    public static final int TOGGLE_OFF = 13;

    /**
     * Search radius for threats, also mirrored as the squared limit 16384 (128 × 128) in threat()
     * and in smash-mode target selection.
     */
    public static final double THREAT_RANGE = 128.0;
    /**
     * Maximum distance at which a smash-mode lock is kept; target() compares squared distance
     * against 192 × 192 = 36864. Flight mode uses 100 instead.
     */
    public static final double LOCK_RANGE = 192.0;

    /**
     * One session per player UUID. It is a plain HashMap, touched from the server tick and event
     * callbacks.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Global counter behind Session.serial. Each non-select acquisition takes the next value, so
     * stale PREPARE_GEAR or TRANSITION_DONE replies from an earlier transition are ignored.
     */
    private static int nextTransition;

    /**
     * Mutable per-player state. Slot fields use -1 for "none". Tick-valued fields hold world-time
     * deadlines, where 0 means unset or already expired. equipmentCommitted starts true, so a
     * session that never entered a transition does not make equipmentReady() report false.
     * previousY starts as NaN so the first tick can tell it has no earlier height.
     */
    public static final class Session {
        UUID target;
        int mode, serial;
        int oldSlot, assistSlot = -1, swapSlot = -1;
        class_1799 oldChest, oldHand;
        long attackAt, boostAt, restoreAt;
        long transitionUntil;
        class_243 frozen;
        boolean oldGravity;
        boolean paused, equipmentCommitted = true;
        double previousY = Double.NaN;
        boolean confined, meleeBreach, retreating;
        long retreatAt, meleeAt, meleeReturnAt;
        final WemmbuBattleSpace.Cache space = new WemmbuBattleSpace.Cache();
        boolean pendingConfined;
        long confinedSince, nextSearch, smashUntil, lastSync;
        WemmbuNetworking.State lastState;
        int assistedReturnSlot = -1, assistedWeaponSlot = -1;
        long assistedAt;

        /**
         * Snapshots the selected slot, chest item and held stack when the session is created.
         * restoreHand() and restore() later compare against these by reference.
         */
        Session(class_3222 player) {
            oldSlot = player.method_31548().method_67532();
            oldChest = player.method_6118(class_1304.field_6174);
            oldHand = player.method_6047();
        }
    }

    /**
     * Creates the session on first use, which also takes the equipment snapshot at that moment.
     * Callers that must not create one use SESSIONS.get directly.
     */
    private static Session session(class_3222 player) {
        return SESSIONS.computeIfAbsent(player.method_5667(), ignored -> new Session(player));
    }

    /**
     * Hooks the per-player tick, clears all sessions when the server stops, and installs two
     * damage listeners.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                tick(player);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SESSIONS.clear());
        ServerLivingEntityEvents.AFTER_DAMAGE.register((victim, source, base, taken, blocked) -> {
            // Only damage that was not blocked and was actually taken counts. Writing !(taken > 0)
            // also rejects NaN.
            if (blocked || !(taken > 0.0F)) {
                return;
            }
            class_1297 actor = source.method_5529();
            // In flight mode, damaging a living entity locks onto it directly, with none of the
            // range, aim or threat checks that request() applies.
            if (actor instanceof class_3222 player && WemmbuPotions.mode(player) == FLIGHT
                    && victim != player && victim.method_5805()) {
                session(player).target = victim.method_5667();
            }
        });
        // Players are invulnerable while frozen in the transition, except to damage that bypasses invulnerability.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
                !(entity instanceof class_3222 player) || !frozen(player) || source.method_48789(class_8103.field_42242));
    }

    /**
     * True only for a smash session that has committed its gear, is not paused and is not frozen.
     */
    public static boolean automating(class_3222 player) {
        Session session = SESSIONS.get(player.method_5667());
        return session != null && session.mode == SMASH && session.equipmentCommitted
                && !session.paused && !frozen(player);
    }

    /**
     * Both conditions are needed. finishTransition() clears frozen when the client confirms, and
     * transitionUntil ends the freeze after its 120 ticks even if no confirmation arrives.
     */
    public static boolean frozen(class_3222 player) {
        Session session = SESSIONS.get(player.method_5667());
        return session != null && session.frozen != null
                && session.transitionUntil > player.method_51469().method_75260();
    }

    /**
     * Entry point when a Wemmbu mode is gained. It bails out while the borrowed kit is restoring a
     * totem, so that re-application does not start a new transition.
     */
    public static void acquired(class_3222 player) {
        if (WemmbuBorrowedKit.restoringTotem()) {
            return;
        }
        HeroControl.stopForWemmbu(player);
        Session session = session(player);
        // Any mace switched in during a flight dive is handed back before the mode changes.
        if (session.assistedReturnSlot >= 0) {
            restoreHand(player, session);
        }
        session.retreating = false;
        session.mode = WemmbuPotions.mode(player);
        if (session.mode == SELECT) {
            return;
        }
        session.equipmentCommitted = false;
        session.paused = false;
        session.target = null;
        // A fresh serial ties the coming TRANSITION_DONE and PREPARE_GEAR replies to this
        // acquisition only.
        session.serial = ++nextTransition;
        BattleMusic.begin(player, HeroRole.WEMMBU);

        // Hold the player in place while the transformation plays.
        if (session.frozen == null) {
            session.frozen = player.method_73189();
            session.oldGravity = player.method_5740();
        }
        // The freeze lasts 120 ticks from now. method_5875(true) is undone with the saved flag in
        // finishTransition().
        session.transitionUntil = player.method_51469().method_75260() + 120L;
        player.method_5875(true);
        player.method_18799(class_243.field_1353);

        // transition = true forces the send even if the state looks unchanged, so the client
        // starts its transition.
        sync(player, session, true);
    }

    /**
     * Ends the freeze and is a no-op when none is active, which is why tick, toggle, disconnect
     * and death can all call it freely. Gear is committed before gravity is restored. Each Wemmbu
     * effect is then resent to the client as a class_2783 packet.
     */
    private static void finishTransition(class_3222 player, Session session) {
        if (session.frozen != null) {
            commitEquipment(player, session);
            player.method_5875(session.oldGravity);
            session.frozen = null;
            session.transitionUntil = 0L;
            for (class_1293 effect : player.method_6026()) {
                if (WemmbuPotions.wemmbu(effect.method_5579())) {
                    player.field_13987.method_14364(new class_2783(player.method_5628(), effect, false));
                }
            }
        }
    }

    public static boolean unlocked(class_3222 player) {
        return ((WemmbuKitHolder) player).uuWemmbuUnlocked();
    }

    /**
     * Idempotent. The chat message appears only the first time, but the state is resent on every
     * call.
     */
    public static void unlock(class_3222 player) {
        boolean first = !unlocked(player);
        ((WemmbuKitHolder) player).uuWemmbuUnlocked(true);
        sendUnlock(player);
        if (first) player.method_7353(class_2561.method_43471("message.uu_cursed.wemmbu.unlocked"), false);
    }

    /**
     * With no session, sends a neutral State carrying only the current mode and the unlocked flag
     * 4, so the client learns of the unlock without a target or serial.
     */
    public static void sendUnlock(class_3222 player) {
        Session session = SESSIONS.get(player.method_5667());
        if (session != null) {
            sync(player, session, false);
        } else {
            WemmbuNetworking.send(player, new WemmbuNetworking.State(WemmbuPotions.mode(player), -1, 0, false, false,
                    unlocked(player) ? 4 : 0, class_243.field_1353, class_243.field_1353, 1.8F, false, 0, class_243.field_1353));
        }
    }

    /**
     * False only while a transition is frozen and its gear has not yet been committed.
     */
    public static boolean equipmentReady(class_3222 player) {
        Session session = SESSIONS.get(player.method_5667());
        return session == null || session.frozen == null || session.equipmentCommitted;
    }

    /**
     * Equips the borrowed kit once per transition. The flag is set before equipping, so a second
     * PREPARE_GEAR or the later finishTransition() does nothing. Flight gear is chosen in flight
     * mode, and also whenever method_24828 is false; otherwise smash gear is chosen.
     */
    private static void commitEquipment(class_3222 player, Session session) {
        if (session.equipmentCommitted || WemmbuPotions.mode(player) == SELECT || !player.method_5805()) {
            return;
        }
        session.equipmentCommitted = true;
        ((WemmbuForm) player).uuWemmbuMode(session.mode);
        tab(player);
        WemmbuEquipment.batch(player, () -> {
            WemmbuBorrowedKit.maintain(player);
            WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
            if (kit != null) {
                if (session.mode == FLIGHT || !player.method_24828()) kit.flight(player);
                else kit.smash(player);
            }
        });
        sync(player, session, false);
    }

    /**
     * Handles the three toggle actions. It refuses while locked, during a freeze and under the
     * same player checks request() uses.
     */
    private static void toggle(class_3222 player, int action) {
        if (!unlocked(player) || !player.method_5805() || player.method_7325() || frozen(player)) {
            return;
        }
        // Example: TOGGLE_II yields SMASH (2), and TOGGLE_OFF falls through to SELECT (0).
        int wanted = action == TOGGLE_I ? FLIGHT : action == TOGGLE_II ? SMASH : SELECT;
        // Nothing to do if the player is already in the wanted mode, either because it is SELECT
        // or because the matching effect is already non-timed.
        if (WemmbuPotions.mode(player) == wanted && (wanted == SELECT
                || player.method_6112(wanted == SMASH ? WemmbuPotions.II : WemmbuPotions.I).method_48559())) {
            return;
        }
        player.method_6016(WemmbuPotions.I);
        player.method_6016(WemmbuPotions.II);
        if (wanted > 0) {
            player.method_6092(new class_1293(wanted == SMASH ? WemmbuPotions.II : WemmbuPotions.I,
                    -1, 0, false, true, true));
        } else {
            // Turning off mirrors the select branch of tick() immediately: end any freeze, reset
            // the session to idle, release the kit and tell the client with the last serial.
            Session session = SESSIONS.get(player.method_5667());
            if (session != null) {
                finishTransition(player, session);
                session.mode = SELECT;
                session.target = null;
                session.paused = false;
                session.retreating = false;
            }
            WemmbuBorrowedKit.release(player, false);
            clearIdentity(player, session == null ? 0 : session.serial);
        }
    }

    /**
     * Checks run in a fixed order, and moving them changes which actions work while frozen or
     * paused. Toggles, PREPARE_GEAR and TRANSITION_DONE come first. CLEAR comes next and still
     * works during the freeze. RESUME comes after the freeze check. Only then does the paused flag
     * block the rest.
     */
    public static void request(class_3222 player, int action, int targetId) {
        if (action >= TOGGLE_I && action <= TOGGLE_OFF) {
            toggle(player, action);
            return;
        }
        Session session = session(player);
        int mode = WemmbuPotions.mode(player);
        if (action == PREPARE_GEAR) {
            // Commits gear early only for the current serial and only while frozen. An earlier
            // transition's reply finds a different serial and is dropped.
            if (targetId == session.serial && session.frozen != null) {
                commitEquipment(player, session);
            }
            return;
        }
        if (action == TRANSITION_DONE) {
            if (targetId == session.serial) {
                finishTransition(player, session);
            }
            return;
        }
        // Drops everything in select mode, for a player failing the state checks, and for codes
        // outside 0..9.
        if (mode == SELECT || !player.method_5805() || player.method_7325()
                || action < SELECT || action > MELEE) {
            return;
        }
        // CLEAR pauses automation and gives back any assisted mace. chooseThreat() and
        // combatTarget() then see no target until RESUME.
        if (action == CLEAR) {
            session.target = null;
            session.paused = true;
            restoreHand(player, session);
            sync(player, session, false);
            return;
        }
        if (frozen(player)) {
            return;
        }
        if (action == RESUME) {
            session.paused = false;
            session.target = null;
            sync(player, session, false);
            return;
        }
        if (action == SKIP && mode == SMASH) {
            session.smashUntil = 0L;
            return;
        }
        if (session.paused) {
            return;
        }
        // Manual target pick by entity id. The squared range is 128 blocks in smash mode and 64 in
        // flight, and the look ray within 64 must reach it unobstructed. Smash mode also requires
        // it to pass threat(). The state is synced either way, so a rejected pick clears nothing
        // but still refreshes the client.
        if (action == SELECT) {
            class_1297 entity = player.method_51469().method_8469(targetId);
            if (entity instanceof class_1309 living && valid(player, living)
                    && player.method_5858(living) <= (mode == SMASH ? 16384.0 : 4096.0)
                    && aimed(player, living, 64.0)
                    && (mode == FLIGHT || threat(player, living))) {
                session.target = living.method_5667();
            }
            sync(player, session, false);
            return;
        }
        if (mode != SMASH) {
            return;
        }
        long now = player.method_51469().method_75260();
        WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
        if (kit == null) {
            return;
        }
        // In smash mode, FLIGHT asks for flight gear. While not retreating, this is only granted
        // when the player is not in a confined fight with a live target, and the smash window has
        // run out or method_24828 is true.
        if (action == FLIGHT) {
            if ((session.retreating || !session.confined || target(player, session) == null)
                    && (session.retreating || now >= session.smashUntil || player.method_24828())) {
                kit.flight(player);
            }
            return;
        }
        // While the kit is healing, BOOST, MELEE, SMASH and ATTACK are ignored.
        if (kit.healing(player)) {
            return;
        }
        if (action == BOOST) {
            // Boost has a 28-tick cooldown that is started only when kit.boost succeeds.
            if (player.method_6128() && now >= session.boostAt && kit.boost(player)) {
                session.boostAt = now + 28L;
            }
            return;
        }
        if (session.retreating || WemmbuCannonTactics.state(player) > 0) {
            return;
        }
        class_1309 target = target(player, session);
        if (target == null) {
            return;
        }
        // In a confined fight only MELEE does anything. SMASH and ATTACK apply only in the open.
        if (action == MELEE && session.confined) {
            melee(player, session, target, kit);
            return;
        }
        if (session.confined) {
            return;
        }
        // SMASH is accepted within 32 blocks of the target's feet (1024 = 32²). A successful
        // prepare opens a 30-tick window during which tick() keeps calling hit().
        if (action == SMASH && player.method_73189().method_1025(WemmbuTargets.feet(target)) < 1024.0) {
            if (prepare(player, session)) {
                session.smashUntil = now + 30L;
            }
            return;
        }
        if (action == ATTACK) {
            hit(player, session, target);
        }
    }

    /**
     * Base eligibility used by every target check. It excludes the player itself, allies, and
     * players for whom method_68878 or method_7325 is true.
     */
    private static boolean valid(class_3222 player, class_1309 entity) {
        return entity != player && entity.method_5805() && !HeroAlliances.allied(player, entity)
                && !(entity instanceof class_1657 other && (other.method_68878() || other.method_7325()));
    }

    /**
     * Decides whether an entity counts as a threat for smash mode. It must be a valid class_1308
     * within 128 blocks that is not method_5722 with the player. Faction soldiers count unless
     * friendly, and entities with a character-notice name always count. Any other mob counts only
     * if its method_5968 is the player or its field_22355 memory holds the player.
     */
    public static boolean threat(class_3222 player, class_1309 entity) {
        if (!valid(player, entity) || !(entity instanceof class_1308 mob) || mob.method_5722(player)
                || player.method_5858(entity) > 16384.0) {
            return false;
        }
        if (mob instanceof FactionSoldier soldier) {
            return !soldier.friendly(player);
        }
        if (CharacterNotices.name(entity) != null) {
            return true;
        }
        return mob.method_5968() == player
                || mob.method_18868().method_29519(class_4140.field_22355, player);
    }

    /**
     * Lower values sort first in chooseThreat(). Soldiers and named characters get 0, and
     * everything else gets 1.
     */
    public static int priority(class_1309 entity) {
        return entity instanceof FactionSoldier || CharacterNotices.name(entity) != null ? 0 : 1;
    }

    private static boolean friendly(class_3222 player, class_1309 entity) {
        return entity.method_5722(player)
                || entity instanceof FactionSoldier soldier && soldier.friendly(player);
    }

    // True when the look ray hits the target and no block lies in between.
    private static boolean aimed(class_3222 player, class_1309 target, double range) {
        // First finds where the look ray of the given length meets the target, then casts a block
        // ray only up to that point. A miss result there means nothing solid lies in between.
        class_243 from = player.method_33571();
        class_243 to = from.method_1019(player.method_5720().method_1021(range));
        return WemmbuTargets.ray(target, from, to).map(hit -> {
            class_3965 block = player.method_51469().method_17742(new class_3959(from, hit,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            return block.method_17783() == class_239.class_240.field_1333;
        }).orElse(false);
    }

    /**
     * Public view of the lock, which reads as none while paused.
     */
    public static class_1309 combatTarget(class_3222 player) {
        Session session = SESSIONS.get(player.method_5667());
        return session == null || session.paused ? null : target(player, session);
    }

    /**
     * Resolves the stored UUID and validates it on every call. Any failure clears both target and
     * smashUntil as a side effect, so even sync() can drop a lock. Friendly entities are rejected
     * only outside flight mode.
     */
    public static class_1309 target(class_3222 player, Session session) {
        if (session.target == null) {
            return null;
        }
        class_1297 entity = player.method_51469().method_66347(session.target);
        double range = WemmbuPotions.mode(player) == SMASH ? LOCK_RANGE : 100.0;
        if (entity instanceof class_1309 living && valid(player, living)
                && (WemmbuPotions.mode(player) == FLIGHT || !friendly(player, living))
                && player.method_5858(living) <= range * range) {
            return living;
        }
        session.target = null;
        session.smashUntil = 0L;
        return null;
    }

    /**
     * Runs every fifth value of field_6012 in smash mode. A priority-0 lock in open space is kept
     * without searching. Otherwise a new scan happens at most every 10 ticks. Candidates sort by
     * priority, then distance. An open candidate is taken if it is seen (method_6057) or targeting
     * the player. Example: with a priority-1 lock in the open, a closer priority-1 mob is skipped,
     * but any visible soldier replaces it.
     */
    private static void chooseThreat(class_3222 player, Session session) {
        if (session.paused || player.method_68878() || player.method_7325()) {
            session.target = null;
            return;
        }
        long now = player.method_51469().method_75260();
        class_1309 locked = target(player, session);
        if (locked != null && priority(locked) == 0
                && !session.space.enclosed(player.method_51469(), player, locked.method_73189())) {
            return;
        }
        if (now < session.nextSearch) {
            return;
        }
        session.nextSearch = now + 10L;
        List<class_1308> candidates = player.method_51469().method_8390(class_1308.class,
                player.method_5829().method_1014(THREAT_RANGE), entity -> threat(player, entity));
        candidates.sort(Comparator.comparingInt(WemmbuControl::priority)
                .thenComparingDouble(player::method_5858));
        class_1308 indoor = null;
        for (class_1308 candidate : candidates) {
            // Skips the current lock, and anything that does not outrank a lock standing in the
            // open. Once the lock becomes enclosed, equal or lower priorities may replace it too.
            if (candidate == locked
                    || locked != null && priority(candidate) >= priority(locked)
                    && !session.space.enclosed(player.method_51469(), player, locked.method_73189())) {
                continue;
            }
            // Enclosed targets are only a fallback when nothing in the open qualifies.
            if (session.space.enclosed(player.method_51469(), player, candidate.method_73189())) {
                if (locked == null && indoor == null && player.method_6057(candidate)) {
                    indoor = candidate;
                }
            } else if (player.method_6057(candidate) || candidate.method_5968() == player) {
                lock(player, session, candidate);
                return;
            }
        }
        if (locked == null && indoor != null) {
            lock(player, session, indoor);
        }
    }

    /**
     * Resets melee timing and the smash window for a new target. confined and pendingConfined
     * start from the same enclosure reading, so tactics() begins settled instead of switching
     * right away.
     */
    private static void lock(class_3222 player, Session session, class_1309 target) {
        session.target = target.method_5667();
        session.smashUntil = 0L;
        session.meleeBreach = false;
        session.meleeAt = 0L;
        session.meleeReturnAt = 0L;
        session.confined = session.space.enclosed(player.method_51469(), player, player.method_73189());
        session.pendingConfined = session.confined;
        session.confinedSince = player.method_51469().method_75260();
        sync(player, session, false);
    }

    // Switches between open and confined fighting once the new state has held for 10 ticks.
    private static void tactics(class_3222 player, Session session, class_1309 target, long now) {
        // Confined when a target exists and either the player is enclosed, or the target is near
        // and enclosed. Without a target the reading is always open.
        boolean confined = target != null
                && (session.space.enclosed(player.method_51469(), player, player.method_73189())
                || (WemmbuBattleSpace.near(player, target.method_73189())
                && session.space.enclosed(player.method_51469(), player, target.method_73189())));
        // pendingConfined and confinedSince track the latest reading and when it began. Example:
        // readings turn confined at tick 100, so the switch happens on the first call at tick 110
        // or later.
        if (confined != session.pendingConfined) {
            session.pendingConfined = confined;
            session.confinedSince = now;
        }
        if (session.confined != confined && now - session.confinedSince >= 10L) {
            session.confined = confined;
            session.meleeAt = 0L;
            session.meleeReturnAt = 0L;
            sync(player, session, false);
        }
    }

    /**
     * Readies close-combat gear unless a melee return is pending or the kit is healing. If that
     * changed the selected slot, the swing is held back one tick through meleeAt so it does not
     * land in the same tick as the switch.
     */
    private static boolean readyMelee(class_3222 player, Session session, WemmbuBorrowedKit kit) {
        long now = player.method_51469().method_75260();
        if (now < session.meleeReturnAt || kit.healing(player)) {
            return false;
        }
        int previous = player.method_31548().method_67532();
        if (!kit.closeCombat(player, session.meleeBreach)) {
            return false;
        }
        if (previous != player.method_31548().method_67532()) {
            session.meleeAt = now + 1L;
        }
        return true;
    }

    /**
     * Swings only when ready, a part of the target is within 3 blocks, and method_7261(0.5F) is at
     * least 0.95. Each swing blocks the next for 2 ticks and flips meleeBreach, which readyMelee()
     * passes to closeCombat.
     */
    private static void melee(class_3222 player, Session session, class_1309 target,
                              WemmbuBorrowedKit kit) {
        long now = player.method_51469().method_75260();
        if (!readyMelee(player, session, kit)) {
            return;
        }
        class_1297 part = WemmbuTargets.reachable(player, target, 3.0);
        if (now < session.meleeReturnAt || now < session.meleeAt || player.method_7261(0.5F) < 0.95F
                || part == null) {
            return;
        }
        player.method_7324(part);
        player.method_23667(class_1268.field_5808, true);
        session.meleeReturnAt = now + 2L;
        session.meleeAt = now + 2L;
        session.meleeBreach = !session.meleeBreach;
    }

    /**
     * Puts a mace in hand without the borrowed kit. The original slot and stack are saved only
     * when no assist is active, so repeated calls keep the first snapshot for restoreHand().
     */
    private static boolean mace(class_3222 player, Session session) {
        if (player.method_6047().method_31574(class_1802.field_49814)) {
            return true;
        }
        int found = WemmbuEquipment.find(player,
                stack -> stack.method_31574(class_1802.field_49814));
        if (found < 0) {
            return false;
        }
        if (session.assistSlot < 0) {
            session.oldSlot = player.method_31548().method_67532();
            session.oldHand = player.method_6047();
        }
        // Indices below 9 are treated as hotbar slots and simply selected.
        if (found < 9) {
            session.assistSlot = found;
            WemmbuEquipment.select(player, found);
        } else {
            // Outside the hotbar: swap the mace into the selected slot.
            int active = player.method_31548().method_67532();
            class_1799 previous = player.method_31548().method_5438(active);
            player.method_31548().method_5447(active, player.method_31548().method_5438(found));
            player.method_31548().method_5447(found, previous);
            session.assistSlot = active;
            session.swapSlot = found;
            WemmbuEquipment.sync(player);
        }
        return true;
    }

    /**
     * Uses the borrowed kit when present. In flight mode a successful smash switch records where
     * to return, and when, the first time only, for the restore checks in tick(). Without a kit,
     * the player's own gear must pass ready, mace and chestplate in that order.
     */
    private static boolean prepare(class_3222 player, Session session) {
        if (WemmbuBorrowedKit.get(player) != null) {
            WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
            int previous = player.method_31548().method_67532();
            boolean equipped = kit.smash(player);
            if (equipped && WemmbuPotions.mode(player) == FLIGHT
                    && session.assistedReturnSlot < 0) {
                session.assistedReturnSlot = previous;
                session.assistedWeaponSlot = player.method_31548().method_67532();
                session.assistedAt = player.method_51469().method_75260();
            }
            return equipped;
        }
        return WemmbuEquipment.ready(player) && mace(player, session)
                && WemmbuEquipment.chestplate(player);
    }

    /**
     * Attacks only with the mace in hand, chest armor worn, method_6128 false and field_6017 above
     * 1.5, and only once attackAt has passed. Reach is 3.3.
     */
    private static boolean hit(class_3222 player, Session session, class_1309 target) {
        long now = player.method_51469().method_75260();
        if (now < session.attackAt || !player.method_6047().method_31574(class_1802.field_49814)
                || !WemmbuEquipment.armor(player.method_6118(class_1304.field_6174))
                || player.method_6128() || player.field_6017 <= 1.5) {
            return false;
        }
        class_1297 part = WemmbuTargets.reachable(player, target, 3.3);
        if (part == null) {
            return false;
        }
        // Health and absorption are compared before and after the attack to tell whether it
        // landed. Example: health 20 → 14 counts as a hit, as does absorption 4 → 0 or a kill.
        float before = target.method_6032();
        float absorb = target.method_6067();
        player.method_7324(part);
        player.method_23667(class_1268.field_5808, true);
        // The hand is given back 4 ticks later via restoreAt in tick().
        session.restoreAt = now + 4L;
        boolean hit = target.method_6032() < before || target.method_6067() < absorb
                || !target.method_5805();
        // A landed hit waits 18 ticks. A miss retries after 2. In smash mode a hit also closes the
        // smash window.
        session.attackAt = now + (hit ? 18 : 2);
        if (WemmbuPotions.mode(player) == SMASH && hit) {
            session.smashUntil = 0L;
        }
        return hit;
    }

    /**
     * Undoes both kinds of weapon assist. The kit assist only reselects the old slot if the weapon
     * slot is still selected, so a manual slot change is not overridden.
     */
    private static void restoreHand(class_3222 player, Session session) {
        if (session.assistedReturnSlot >= 0) {
            int previous = session.assistedReturnSlot;
            session.assistedReturnSlot = -1;
            if (player.method_31548().method_67532() == session.assistedWeaponSlot) {
                WemmbuEquipment.select(player, previous);
            }
            session.assistedWeaponSlot = -1;
        }
        if (session.assistSlot < 0) {
            return;
        }
        var inventory = player.method_31548();
        // Swaps back only if the mace still sits in the assist slot and the swap slot still holds
        // the very same saved stack instance. Otherwise the inventory has changed and the swap is
        // skipped.
        if (session.swapSlot >= 0 && inventory.method_5438(session.assistSlot).method_31574(class_1802.field_49814)
                && inventory.method_5438(session.swapSlot) == session.oldHand) {
            class_1799 mace = inventory.method_5438(session.assistSlot);
            inventory.method_5447(session.assistSlot, inventory.method_5438(session.swapSlot));
            inventory.method_5447(session.swapSlot, mace);
        }
        if (inventory.method_67532() == session.assistSlot) {
            WemmbuEquipment.select(player, session.oldSlot);
        }
        session.assistSlot = -1;
        session.swapSlot = -1;
        WemmbuEquipment.sync(player);
    }

    /**
     * Returns the player's own gear after Wemmbu ends. It does nothing while a borrowed kit exists
     * or if the saved chest item is itself a temporary kit piece.
     */
    private static void restore(class_3222 player, Session session) {
        if (WemmbuBorrowedKit.get(player) != null || WemmbuBorrowedKit.temporary(session.oldChest)) {
            return;
        }
        restoreHand(player, session);
        // Don't take the elytra away mid-flight.
        if (player.method_6128() && !player.method_24828()
                && player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)) {
            return;
        }
        // Items are compared by instance. The saved chest stack is found wherever it now lives and
        // swapped back. If the slot was empty before, the current chest item is moved into any
        // empty slot instead.
        if (player.method_6118(class_1304.field_6174) != session.oldChest) {
            int original = WemmbuEquipment.find(player, stack -> stack == session.oldChest);
            if (original >= 0) {
                WemmbuEquipment.chestSwap(player, original);
            } else if (session.oldChest.method_7960()) {
                int empty = WemmbuEquipment.find(player, class_1799::method_7960);
                if (empty >= 0) WemmbuEquipment.chestSwap(player, empty);
            }
        }
    }

    /**
     * Per-tick driver. Kit maintenance runs first, even for a player failing method_5805. The
     * order after that matters: the freeze returns early, then threat choice, target resolution,
     * tactics, retreat, cannon, melee, healing, smash hits, hand restore, dive assist and periodic
     * sync.
     */
    private static void tick(class_3222 player) {
        WemmbuBorrowedKit.maintain(player);
        if (!player.method_5805()) {
            return;
        }
        int mode = WemmbuPotions.mode(player);
        Session session = SESSIONS.get(player.method_5667());
        // Leaving Wemmbu. The session is kept until the kit is gone and the player is not
        // mid-flight, so restore() can retry on later ticks. clearIdentity runs once, guarded by
        // the session's mode. A player whose stored form mode is not SELECT but has no session is
        // cleared with serial 0.
        if (mode == SELECT) {
            if (session != null) {
                finishTransition(player, session);
                if (WemmbuBorrowedKit.get(player) == null) restore(player, session);
                if (session.mode != SELECT) {
                    session.mode = SELECT;
                    clearIdentity(player, session.serial);
                }
                if (WemmbuBorrowedKit.get(player) == null
                        && (!player.method_6128() || player.method_24828())) {
                    SESSIONS.remove(player.method_5667());
                }
            } else if (((WemmbuForm) player).uuWemmbuMode() != SELECT) {
                clearIdentity(player, 0);
            }
            return;
        }
        session = session(player);
        // Keeps the player-side form mode and its tab entry in step when the mode changes without
        // a new acquisition.
        if (session.mode != mode) {
            session.mode = mode;
            ((WemmbuForm) player).uuWemmbuMode(mode);
            tab(player);
        }
        // While frozen, velocity is zeroed every tick. A squared drift above 0.02, about 0.14
        // blocks, teleports the player back to the anchor.
        if (frozen(player)) {
            player.method_18799(class_243.field_1353);
            // Timed effects don't run down during the transition.
            for (class_1293 effect : player.method_6026()) {
                // Adding one tick each tick cancels the countdown. Effects that are not timed are
                // left alone.
                if (WemmbuPotions.wemmbu(effect.method_5579()) && !effect.method_48559()) {
                    ((WemmbuDurationAccess) effect).uuDuration(effect.method_5584() + 1);
                }
            }
            if (player.method_73189().method_1025(session.frozen) > 0.02) {
                player.field_13987.method_14363(session.frozen.field_1352, session.frozen.field_1351, session.frozen.field_1350,
                        player.method_36454(), player.method_36455());
            }
            return;
        }
        finishTransition(player, session);
        if (mode == SMASH && player.field_6012 % 5 == 0) chooseThreat(player, session);
        class_1309 livingTarget = target(player, session);
        long now = player.method_51469().method_75260();
        if (mode == SMASH && player.field_6012 % 5 == 0) tactics(player, session, livingTarget, now);
        // Retreat uses hysteresis: it starts below 10 health and ends only at 16 or more. Example:
        // at 9 the player retreats, and 12 is still retreating.
        if (mode == SMASH && player.method_6032() < 10.0F && !session.retreating) {
            session.retreating = true;
            session.retreatAt = now;
            session.smashUntil = 0L;
            sync(player, session, false);
        }
        if (session.retreating && player.method_6032() >= 16.0F) {
            session.retreating = false;
            sync(player, session, false);
        }
        WemmbuBorrowedKit cannonKit = WemmbuBorrowedKit.get(player);
        if (cannonKit != null) WemmbuCannonTactics.tick(player, session, cannonKit);
        // In a confined smash fight with no cannon activity, close-combat gear is kept ready every
        // tick, not only when MELEE arrives.
        if (mode == SMASH && session.confined && !session.paused && !session.retreating
                && WemmbuCannonTactics.state(player) == 0) {
            WemmbuBorrowedKit melee = WemmbuBorrowedKit.get(player);
            if (melee != null) readyMelee(player, session, melee);
        }
        WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
        // Without a target the kit idles: flight gear when method_24828 is false, otherwise smash
        // gear unless healing.
        if (mode == SMASH && kit != null && !session.paused && livingTarget == null) {
            if (!player.method_24828()) kit.flight(player);
            else if (!kit.healing(player)) kit.smash(player);
        }
        if (mode == SMASH && kit != null && !session.paused) {
            if (session.retreating && livingTarget != null) {
                if (session.confined) kit.groundArmor(player);
                else kit.flight(player);
            }
            // Healing is allowed unless the player is actively fleeing a target in the open.
            // During such a retreat it waits 12 ticks if method_6128 is true, or 40 ticks
            // otherwise.
            if (!session.retreating || livingTarget == null
                    || player.method_6128() && now - session.retreatAt >= 12L
                    || session.confined
                    || now - session.retreatAt >= 40L) {
                kit.heal(player, session.retreating);
            }
        }
        // Pushes a state whenever the healing flag differs from the last sent one, rather than
        // waiting for the 4-tick sync.
        if (mode == SMASH && kit != null
                && (session.lastState == null || session.lastState.healing() != kit.healing(player))) {
            sync(player, session, false);
        }
        // Within the smash window opened by request(), the attack is retried every tick until
        // hit() lands or the window closes.
        if (mode == SMASH && kit != null && !kit.healing(player) && !session.retreating
                && WemmbuCannonTactics.state(player) == 0
                && livingTarget != null && now < session.smashUntil) {
            hit(player, session, livingTarget);
        }
        // Runs the delayed hand return scheduled by hit(). In flight mode the kit's flight gear
        // goes back on afterward.
        if (session.restoreAt > 0L && now >= session.restoreAt) {
            session.restoreAt = 0L;
            restoreHand(player, session);
            if (mode == FLIGHT && kit != null) kit.flight(player);
        }
        // deltaY is the vertical movement since the previous tick. On the first tick it falls back
        // to the current velocity.
        double deltaY = Double.isNaN(session.previousY) ? player.method_18798().field_1351
                : player.method_23318() - session.previousY;
        session.previousY = player.method_23318();

        // While diving at the target, switch to the mace in time for the smash.
        if (mode == FLIGHT && livingTarget != null && deltaY < -0.15
                && now >= session.attackAt
                && (session.assistedReturnSlot >= 0 || player.method_6128()
                && aimed(player, livingTarget, 64.0))) {
            class_1297 part = WemmbuTargets.aimedPart(player, livingTarget, 64.0);
            if (part == null) part = WemmbuTargets.approach(player, livingTarget);
            if (session.assistedReturnSlot < 0
                    && WemmbuTargets.smashWindow(player, livingTarget, part)) {
                prepare(player, session);
            }
            hit(player, session, livingTarget);
        }
        // An assist with no pending hit is undone once method_24828 holds with field_6017 at most
        // 1.5, or after 20 ticks.
        if (mode == FLIGHT && session.assistedReturnSlot >= 0 && session.restoreAt == 0L
                && (player.method_24828() && player.field_6017 <= 1.5
                || now - session.assistedAt >= 20L)) {
            restoreHand(player, session);
            if (kit != null) kit.flight(player);
        }
        // Every fourth value of field_6012 asks for a sync. sync() itself still drops unchanged
        // states until 40 ticks have passed.
        if (player.field_6012 % 4 == 0) {
            sync(player, session, false);
        }
    }

    /**
     * Builds the full client state: mode, target id or -1, serial, transition flag, whether
     * committed kit gear is worn, status flags, flight hints, confinement and cannon data. Calling
     * target() here can also clear a lock that is no longer valid.
     */
    private static void sync(class_3222 player, Session session, boolean transition) {
        class_1309 target = target(player, session);
        WemmbuBorrowedKit kit = WemmbuBorrowedKit.get(player);
        // Flags: 1 healing, 2 retreating, 4 unlocked.
        WemmbuNetworking.State state = new WemmbuNetworking.State(session.mode,
                target == null ? -1 : target.method_5628(), session.serial, transition,
                session.equipmentCommitted && kit != null,
                (kit != null && kit.healing(player) ? 1 : 0)
                        | (session.retreating ? 2 : 0) | (unlocked(player) ? 4 : 0),
                target == null ? class_243.field_1353
                        : WemmbuTargets.flightPoint(player, target),
                target == null ? class_243.field_1353
                        : WemmbuTargets.velocity(player, target),
                target == null ? 1.8F
                        : WemmbuTargets.flightHeight(player, target),
                session.confined, WemmbuCannonTactics.state(player),
                WemmbuCannonTactics.center(player));
        long now = player.method_51469().method_75260();
        // The send happens on a transition, on any difference from the last State, or as a
        // heartbeat after 40 ticks.
        if (transition || !state.equals(session.lastState) || now - session.lastSync >= 40L) {
            WemmbuNetworking.send(player, state);
            session.lastState = state;
            session.lastSync = now;
        }
    }

    /**
     * Sends a class_2703 update for this player through the server's player manager. It is called
     * whenever the stored form mode changes.
     */
    private static void tab(class_3222 player) {
        player.method_51469().method_8503().method_3760().method_14581(new class_2703(
                class_2703.class_5893.field_29139, player));
    }

    /**
     * Resets the stored form mode and sends a neutral State carrying the given serial, so the
     * client can match the reset to the transition it belongs to.
     */
    private static void clearIdentity(class_3222 player, int serial) {
        ((WemmbuForm) player).uuWemmbuMode(SELECT);
        tab(player);
        WemmbuNetworking.send(player, new WemmbuNetworking.State(
                SELECT, -1, serial, false, false, unlocked(player) ? 4 : 0, class_243.field_1353, class_243.field_1353, 1.8F,
                false, 0, class_243.field_1353));
    }

    /**
     * Removes the session first, then ends any freeze and returns the player's own gear if no kit
     * remains.
     */
    public static void disconnect(class_3222 player) {
        Session session = SESSIONS.remove(player.method_5667());
        if (session != null) {
            finishTransition(player, session);
            if (WemmbuBorrowedKit.get(player) == null) restore(player, session);
        }
    }

    /**
     * Unlike disconnect, equipment is not restored here. The identity reset is sent even when no
     * session existed, using serial 0.
     */
    public static void died(class_3222 player) {
        Session session = SESSIONS.remove(player.method_5667());
        if (session != null) finishTransition(player, session);
        clearIdentity(player, session == null ? 0 : session.serial);
    }

    private WemmbuControl() {
    }
}
