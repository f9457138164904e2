/*
 * Plays server-side voice lines for players and named mobs, so that no speaker talks over itself.
 * Per level, a State holds busyUntil (the tick when each speaker's current line ends), heardSalvos
 * (salvo ids with an expiry tick) and a queue of delayed lines. The end-of-level-tick handler
 * plays due lines, drops expired entries and discards an empty State, which computeIfAbsent
 * recreates when it is next needed. mark writes tags on salvo TNT that afterExplosion reads back.
 */
package dev.sollaro.cursed.sound;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.CharacterNotices;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.gameplay.FlameImmortality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1593;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3989;

/** The memes' voice lines. */
public final class MemeVoices {

    /**
     * Each tag holds its value after the "=", and afterExplosion finds tags by these prefixes.
     */
    private static final String SALVO = "uu_voice.salvo=";
    private static final String OWNER = "uu_voice.owner=";
    private static final String CENTER = "uu_voice.center=";

    public static final String GREETED_TAG = "uu_battle.first_meeting_voice";

    /**
     * Players who already heard the lava line during their current dip.
     */
    private static final Set<UUID> IN_LAVA = new HashSet<>();

    private static final Map<class_3218, State> STATES = new HashMap<>();

    /**
     * A delayed line. When follow is set it plays at that player's position at the time it is due;
     * otherwise it plays at the stored position.
     */
    private record Line(long at, class_243 position, class_3414 sound, class_3419 source, UUID follow) {
    }

    private static final class State {
        final Map<UUID, Long> busyUntil = new HashMap<>();
        final Map<UUID, Long> heardSalvos = new HashMap<>();
        final List<Line> queue = new ArrayList<>();
    }

    public static void register() {
        // One lava line per dip, replayed only after leaving the lava.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Does nothing unless the server's tick-state check passes. The level handler below is
            // gated the same way.
            if (!server.method_54833().method_54751()) {
                return;
            }
            for (class_3222 player : server.method_3760().method_14571()) {
                // Dead, spectating or out-of-lava players are removed, so the next entry into lava
                // plays the line again.
                if (!player.method_5805() || player.method_7325() || !player.method_5771()) {
                    IN_LAVA.remove(player.method_5667());
                    continue;
                }
                // add returns true only on the first tick of a dip.
                if (IN_LAVA.add(player.method_5667())) {
                    player.method_51469().method_43128(null, player.method_23317(), player.method_23318(),
                            player.method_23321(), UUSounds.EGGCHAN_LAVA, class_3419.field_15248, 0.9F, 1.0F);
                }
            }
        });

        ServerTickEvents.END_WORLD_TICK.register(level -> {
            if (!level.method_8503().method_54833().method_54751()) {
                return;
            }
            // Greetings run before the State lookup, because a greeting may create the State
            // through say.
            proximityTick(level);
            State state = STATES.get(level);
            if (state == null) {
                return;
            }
            long now = level.method_75260();
            Iterator<Line> lines = state.queue.iterator();
            while (lines.hasNext()) {
                Line line = lines.next();
                // Lines not yet due stay queued. Due lines are removed whether or not they play.
                if (line.at() > now) {
                    continue;
                }
                class_1297 followed = line.follow() == null ? null : level.method_66347(line.follow());
                // If the followed player has left this level, the line is dropped silently.
                if (line.follow() == null || followed instanceof class_3222) {
                    emit(level, followed == null ? line.position() : followed.method_73189(), line.sound(),
                            line.source());
                }
                lines.remove();
            }
            state.busyUntil.values().removeIf(until -> until <= now);
            state.heardSalvos.values().removeIf(until -> until <= now);
            if (state.queue.isEmpty() && state.busyUntil.isEmpty() && state.heardSalvos.isEmpty()) {
                STATES.remove(level);
            }
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                IN_LAVA.remove(handler.method_32311().method_5667()));
        ServerWorldEvents.UNLOAD.register((server, level) -> STATES.remove(level));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            IN_LAVA.clear();
            STATES.clear();
        });
    }

    /** Queues a line after a short delay that follows the player while they stay online. */
    public static void afterPlayerTotem(class_3222 player) {
        class_3218 level = player.method_51469();
        State state = STATES.computeIfAbsent(level, ignored -> new State());
        long now = level.method_75260();
        // Waits at least 70 ticks, and never starts before the player's current line ends.
        // Example: at tick 1000 with the player free, the line plays at 1070 and the player is
        // busy until 1176.
        long at = Math.max(now + 70, state.busyUntil.getOrDefault(player.method_5667(), now));
        state.busyUntil.put(player.method_5667(), at + 106);
        state.queue.add(new Line(at, player.method_73189(), UUSounds.FLAME_NOT_MOST_PLAYERS,
                class_3419.field_15248, player.method_5667()));
    }

    /** Skipped while the player is still saying another line. */
    public static void thrown(class_3222 player) {
        if (player.method_5701()) {
            return;
        }
        class_3218 level = player.method_51469();
        State state = STATES.computeIfAbsent(level, ignored -> new State());
        long now = level.method_75260();
        // Unlike enqueue, this drops the line rather than queueing it. When the player is free it
        // plays at once and marks them busy for 44 ticks.
        if (state.busyUntil.getOrDefault(player.method_5667(), now) > now) {
            return;
        }
        state.busyUntil.put(player.method_5667(), now + 44);
        emit(level, player.method_73189(), UUSounds.EGGCHAN_LOVER, class_3419.field_15248);
    }

    public static void traderTick(class_3989 trader) {
        // Fires at each age that is a positive multiple of 1200 ticks, such as 1200 and 2400.
        if (trader.field_6012 > 0 && trader.field_6012 % 1200 == 0 && trader.method_5805() && !trader.method_5987()
                && !trader.method_5701()) {
            trader.method_5783(UUSounds.BOOSFER_PEASANT, 0.9F, 1.0F);
        }
    }

    private static final Set<String> GREETERS = Set.of(
            "Wemmbu",
            "Jaden_MAN",
            "FlameFrags",
            "SpokeIsHere",
            "ParrotX2");

    public static boolean greets(class_1309 entity) {
        if (entity instanceof FactionSoldier) {
            return false;
        }
        String name = CharacterNotices.name(entity);
        return name != null && GREETERS.contains(name);
    }

    private static void proximityTick(class_3218 level) {
        for (class_3222 player : level.method_18456()) {
            if (!player.method_5805() || player.method_7325()) {
                continue;
            }
            // Searches a box grown by 5 around the player, then keeps live, untagged mobs whose
            // squared distance is under 25, meaning within 5 blocks.
            for (class_1309 mob : level.method_8390(class_1309.class,
                    player.method_5829().method_1014(5),
                    mob -> mob.method_5805()
                            && !mob.method_5752().contains(GREETED_TAG)
                            && mob.method_5858(player) < 25)) {
                // Non-greeters get no tag, so they are checked again on later ticks.
                if (!greets(mob)) {
                    continue;
                }
                // Greet each mob only once.
                mob.method_5780(GREETED_TAG);
                // Every player within 5 blocks of the mob counts as meeting it, not only the
                // player whose search found it.
                for (class_3222 nearby : level.method_18456()) {
                    if (nearby.method_5858(mob) < 25) {
                        Challenges.met(nearby, mob);
                    }
                }
                say(mob, UUSounds.WELL_WELL_WELL, 31);
            }
        }
    }

    public static void launched(class_1593 throwing) {
        // Both calls go through say, so the second line waits for the first. HEY_BUDDY at tick t
        // keeps the speaker busy until t+20, so FLEEEM is queued for t+20.
        MemeVoices.say(throwing, UUSounds.HEY_BUDDY, 20);
        if (FlameImmortality.isFlame(throwing.method_5968())) {
            MemeVoices.say(throwing, UUSounds.FLEEEM, 24);
        }
    }

    public static void maceDive(class_1593 throwing) {
        MemeVoices.say(throwing, UUSounds.MACE_ATTACK, 28);
        if (FlameImmortality.isFlame(throwing.method_5968())) {
            MemeVoices.say(throwing, UUSounds.FLEEEM, 24);
        }
    }

    /** Queues a voice line so one speaker never talks over itself. */
    public static void say(class_1309 speaker, class_3414 sound, int durationTicks) {
        // Only a speaker in a server level that is not silent can speak. The line uses the
        // speaker's own sound source.
        if (!(speaker.method_73183() instanceof class_3218 level) || speaker.method_5701()) {
            return;
        }
        enqueue(level, speaker.method_5667(), speaker.method_73189(), sound, durationTicks, speaker.method_5634());
    }

    private static void enqueue(class_3218 level, UUID speaker, class_243 position, class_3414 sound,
            int durationTicks) {
        enqueue(level, speaker, position, sound, durationTicks, class_3419.field_15251);
    }

    private static void enqueue(class_3218 level, UUID speaker, class_243 position, class_3414 sound,
            int durationTicks, class_3419 source) {
        State state = STATES.computeIfAbsent(level, ignored -> new State());
        long now = level.method_75260();
        // Plays at once if the speaker is free; otherwise the line is queued for when the current
        // line ends. The position is fixed now and does not follow the speaker. Example: at tick
        // 100 with the speaker busy until 120, a 31-tick line is queued for 120 and busy becomes
        // 151.
        long at = Math.max(now, state.busyUntil.getOrDefault(speaker, now));
        state.busyUntil.put(speaker, at + durationTicks);
        if (at == now) {
            emit(level, position, sound, source);
        } else {
            state.queue.add(new Line(at, position, sound, source, null));
        }
    }

    private static void emit(class_3218 level, class_243 position, class_3414 sound, class_3419 source) {
        level.method_43128(null, position.field_1352, position.field_1351, position.field_1350, sound, source, 1.0F, 1.0F);
    }

    /** Tags a salvo's TNT with the salvo id, the firing owner and the target centre. */
    public static void mark(class_1297 tnt, UUID salvo, class_1309 owner, class_243 center) {
        // A missing or silent owner gets no tags, so that salvo's explosions queue no intro.
        if (owner == null || owner.method_5701()) {
            return;
        }
        tnt.method_5780(SALVO + salvo);
        tnt.method_5780(OWNER + owner.method_5667());
        // Stored as "x,y,z" in the doubles' text form, which afterExplosion splits and parses
        // back.
        tnt.method_5780(CENTER + center.field_1352 + "," + center.field_1351 + "," + center.field_1350);
    }

    /** The first shell of a salvo to explode queues the orbital intro; later shells are ignored. */
    public static void afterExplosion(class_1297 tnt) {
        if (!(tnt.method_73183() instanceof class_3218 level)) {
            return;
        }
        String salvo = null;
        String owner = null;
        String center = null;
        for (String tag : tnt.method_5752()) {
            if (tag.startsWith(SALVO)) {
                salvo = tag.substring(SALVO.length());
            } else if (tag.startsWith(OWNER)) {
                owner = tag.substring(OWNER.length());
            } else if (tag.startsWith(CENTER)) {
                center = tag.substring(CENTER.length());
            }
        }
        if (salvo == null || owner == null || center == null) {
            return;
        }
        // Malformed UUIDs or numbers, or fewer than three coordinates, drop the intro silently. A
        // bad centre is found only after the salvo is recorded, so that salvo's later shells stay
        // silent too.
        try {
            UUID salvoId = UUID.fromString(salvo);
            UUID speaker = UUID.fromString(owner);
            State state = STATES.computeIfAbsent(level, ignored -> new State());
            // The first shell records the salvo for 2400 ticks. Any later shell of the same salvo
            // within that time finds the record and returns.
            if (state.heardSalvos.putIfAbsent(salvoId, level.method_75260() + 2400) != null) {
                return;
            }
            String[] xyz = center.split(",");
            class_243 at = new class_243(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
            // The intro starts no sooner than twenty ticks after the first hit.
            state.busyUntil.merge(speaker, level.method_75260() + 20, Math::max);
            // Example: with the owner free at tick 500, busy becomes 520, so the 62-tick intro is
            // queued for 520 and busy becomes 582.
            enqueue(level, speaker, at, UUSounds.ORBITAL_INTRO, 62);
        } catch (IllegalArgumentException | IndexOutOfBoundsException ignored) {
        }
    }

    private MemeVoices() {
    }
}
