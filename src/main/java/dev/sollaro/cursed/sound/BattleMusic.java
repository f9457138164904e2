/*
 * Keeps a battle-music session for each player on the server and syncs a small State packet to
 * that player's client. Attack, damage and kill events, plus a per-tick target check, call
 * engaged, which moves the session's deadline 200 ticks ahead. The end-of-tick loop calls tick for
 * each player, which creates, restarts or drops that player's session from their current role and
 * then sends State. Sends are skipped while the State is unchanged, unless 40 ticks have passed
 * since the last send. SESSIONS is shared static state, emptied on disconnect and on server stop,
 * and register must run before any packet is sent.
 */
package dev.sollaro.cursed.sound;

import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.potion.WemmbuControl;
import dev.sollaro.cursed.potion.WemmbuPotions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server-side battle music sessions, synced to each player's client. */
public final class BattleMusic {
    /**
     * Upper bound for cannonShots. After five shots, further shots leave the count at 5.
     */
    public static final int WAR_SHOTS = 5;

    /** Battle music snapshot sent to the client. */
    public record State(
            int role, int session, int cannonShots, boolean combat) implements class_8710 {
        public static final class_8710.class_9154<State> TYPE = new class_8710.class_9154<>(
                class_2960.method_60654("uu_cursed:battle_music"));
        /**
         * Encodes the four components in declaration order and rebuilds them through the canonical
         * constructor.
         */
        public static final class_9139<class_9129, State> CODEC = class_9139.method_56905(
                class_9135.field_48550, State::role, class_9135.field_48550, State::session,
                class_9135.field_48550, State::cannonShots,
                class_9135.field_48547, State::combat, State::new);

        @Override public class_8710.class_9154<State> method_56479() { return TYPE; }
    }

    private static final class Session {
        final HeroRole role;
        /**
         * Comes from a shared counter, so the first session gets 1. The stop packet's 0 therefore
         * never matches a live session, and a restart with the same role still shows a new serial.
         */
        final int serial = ++nextSession;
        int cannonShots;
        /**
         * Starts at the minimum, so combat stays false until the first engagement.
         */
        long until = Long.MIN_VALUE;
        long lastSent;
        /**
         * Null at first, so the first send always goes out, since equals(null) is false.
         */
        State last;

        Session(HeroRole role) { this.role = role; }
    }

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static int nextSession;

    public static void register() {
        PayloadTypeRegistry.playS2C().register(State.TYPE, State.CODEC);
        // Players who are spectators, or whose target is not living or is themselves, are ignored.
        // The callback returns the same result on every path.
        AttackEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
            if (player instanceof class_3222 attacker && target instanceof class_1309 targetLiving
                    && targetLiving != attacker && !attacker.method_7325()) engaged(attacker);
            return class_1269.field_5811;
        });
        // Dealing damage, or taking it from a living attacker, counts as engagement.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((target, source, base, taken, blocked) -> {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player && target != player) engaged(player);
            if (target instanceof class_3222 player) {
                attacker = source.method_5529();
                if (attacker instanceof class_1309 living && living != player) engaged(player);
            }
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((target, source) -> {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player && target != player) engaged(player);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Sessions only advance while this server tick-state check passes.
            if (!server.method_54833().method_54751()) return;
            for (class_3222 player : server.method_3760().method_14571()) tick(player);
        });
        // Dropping the entry on disconnect means a reconnecting player gets a fresh session and
        // serial.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                SESSIONS.remove(handler.field_14140.method_5667()));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SESSIONS.clear());
    }

    /**
     * Null for dead or spectating players. WEMMBU wins when the Wemmbu mode is above zero, and any
     * hero role other than FLAME counts as none.
     */
    private static HeroRole role(class_3222 player) {
        if (!player.method_5805() || player.method_7325()) return null;
        if (WemmbuPotions.mode(player) > 0) return HeroRole.WEMMBU;
        return HeroPotions.role(player) == HeroRole.FLAME ? HeroRole.FLAME : null;
    }

    /** Starts a fresh session even if the role matches; other roles stop the music. */
    public static void begin(class_3222 player, HeroRole role) {
        if (role == HeroRole.WEMMBU || role == HeroRole.FLAME) {
            SESSIONS.put(player.method_5667(), new Session(role));
        } else {
            SESSIONS.remove(player.method_5667());
            send(player, new State(0, 0, 0, false));
        }
    }

    /**
     * A null role returns null but leaves any stored entry, which tick then removes and answers
     * with the stop packet.
     */
    private static Session session(class_3222 player) {
        HeroRole role = role(player);
        if (role == null) return null;
        Session session = SESSIONS.get(player.method_5667());
        // Restart the session when the player's role has changed.
        if (session == null || session.role != role) {
            session = new Session(role);
            SESSIONS.put(player.method_5667(), session);
        }
        return session;
    }

    /**
     * Server tick count, the clock used for deadlines and resend spacing.
     */
    private static long now(class_3222 player) {
        return player.method_51469().method_8503().method_3780();
    }

    /**
     * Engaged at tick 1000, the deadline becomes 1200, so combat reads true through tick 1199.
     * Later engagements push it further, and players without a role are ignored.
     */
    public static void engaged(class_3222 player) {
        Session session = session(player);
        if (session != null) session.until = now(player) + 200L;
    }

    public static void cannonFired(class_3222 player) {
        // This check makes session non-null below, since session only returns null when role is
        // null.
        if (role(player) != HeroRole.WEMMBU) return;
        Session session = session(player);
        session.cannonShots = Math.min(WAR_SHOTS, session.cannonShots + 1);
        engaged(player);
        // Sends now instead of waiting for tick, so the shot count reaches the client in the same
        // tick.
        send(player, session);
    }

    /**
     * Wemmbu needs to be unfrozen with equipment ready, while Flame only needs to be unfrozen.
     */
    private static boolean ready(class_3222 player, Session session) {
        return session.role == HeroRole.WEMMBU
                ? !WemmbuControl.frozen(player) && WemmbuControl.equipmentReady(player)
                : !HeroControl.frozen(player);
    }

    private static void tick(class_3222 player) {
        Session session = session(player);
        if (session == null) {
            // The stop packet is sent only when an entry existed, so players without a role are
            // not sent it every tick.
            if (SESSIONS.remove(player.method_5667()) != null)
                send(player, new State(0, 0, 0, false));
            return;
        }
        // Having a target while ready also counts as engagement.
        if (ready(player, session)
                && (session.role == HeroRole.WEMMBU
                        ? WemmbuControl.combatTarget(player)
                        : HeroControl.target(player)) != null) {
            engaged(player);
        }
        send(player, session);
    }

    private static void send(class_3222 player, Session session) {
        State state = new State(session.role.id, session.serial, session.cannonShots,
                ready(player, session) && now(player) < session.until);
        // With lastSent at 1000, an unchanged State is resent at tick 1040. A changed State is
        // sent at once, and only actual sends update last and lastSent.
        if (!state.equals(session.last) || now(player) - session.lastSent >= 40L) {
            send(player, state);
            session.last = state;
            session.lastSent = now(player);
        }
    }

    private static void send(class_3222 player, State state) {
        // Clients that have not registered this payload type get nothing.
        if (ServerPlayNetworking.canSend(player, State.TYPE))
            ServerPlayNetworking.send(player, state);
    }

    /**
     * Static-only holder; it is never instantiated.
     */
    private BattleMusic() { }
}
