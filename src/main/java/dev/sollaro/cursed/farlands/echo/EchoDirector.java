/*
 * Plays looping Echo Site scenes on the client by spawning local actor and prop entities near the
 * player. On each end of a client tick, `tick` drops scenes whose site anchor is more than 192
 * blocks away. On every 20th counted tick it starts scenes for sites within 144 blocks, until two
 * are running, and then advances each active Scene. A Scene maps its own age to a script tick
 * through EchoChoreography, poses its actors from EchoTerrainStage samples, and fires one-off
 * effects and Flight props for every script tick it passes. Entities get descending ids from one
 * shared counter, and `clear` tears everything down when the world changes, the session
 * disconnects or a precondition fails.
 */
package dev.sollaro.cursed.farlands.echo;

import dev.sollaro.cursed.farlands.EchoChoreography;
import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsAtlasClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * Client-side director that plays the Echo Site choreography near the player
 * using temporary local entities. Scene progress is driven by each scene's own tick age.
 */
@Environment(EnvType.CLIENT)
public final class EchoDirector {
    /**
     * Insertion-ordered map from site to its running scene; `tick` keeps it at two entries or
     * fewer, and entries leave only through the distance check or `clear`.
     */
    private static final Map<EchoSites.Site, Scene> ACTIVE = new LinkedHashMap<>();
    /**
     * Last client world seen; a different world triggers `clear` first, so no scene's entities
     * outlive the world they were added to.
     */
    private static class_638 level;
    /**
     * Counts down from -1,000,000, so every prop and actor gets a distinct negative id.
     */
    private static int nextId = -1_000_000;
    /**
     * Advances only on unpaused ticks with a valid level and gates scene starts to every 20th such
     * tick.
     */
    private static int visualTicks;

    private EchoDirector() {
    }

    /**
     * Each call adds another pair of listeners, so calling it twice would tick every scene twice
     * per client tick.
     */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(EchoDirector::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clear());
    }

    /**
     * Returns the current value, then decrements, e.g. -1,000,000 and then -1,000,001.
     */
    private static int id() {
        return nextId--;
    }

    private static void tick(class_310 client) {
        // Clearing before the reference changes removes entities from the old world rather than
        // the new one; `clear` nulls `level`, which is then reassigned here.
        if (client.field_1687 != level) {
            clear();
            level = client.field_1687;
        }
        // Any failed condition tears down all scenes. Scenes run only in the one dimension
        // compared against here.
        if (level == null || client.field_1724 == null || !FarlandsAtlasClient.supportedServer() ||
                !level.method_27983().equals(class_1937.field_25179)) {
            clear();
            return;
        }
        // Returns without clearing, so scenes freeze in place and neither `age` nor `visualTicks`
        // advances.
        if (client.method_1493()) {
            return;
        }
        class_243 player = client.field_1724.method_73189();
        // Removal at 192 blocks but start only within 144 leaves a gap. A player 160 blocks out
        // keeps a running scene but never starts a new one, so a scene does not flicker at the
        // edge.
        ACTIVE.entrySet().removeIf(entry -> {
            if (entry.getKey().anchor().method_1025(player) > 192 * 192) {
                entry.getValue().clear();
                return true;
            }
            return false;
        });

        visualTicks++;
        // Start at most one check per second and keep no more than two scenes running
        for (EchoSites.Site site : EchoSites.ALL) {
            if (visualTicks % 20 != 0 || ACTIVE.size() >= 2) {
                break;
            }
            if (!ACTIVE.containsKey(site) && site.anchor().method_1025(player) < 144 * 144 &&
                    level.method_22340(class_2338.method_49638(site.anchor()))) {
                // A null stage leaves the site out of ACTIVE, so it is tried again on the next
                // 20th tick.
                EchoTerrainStage stage = EchoTerrainStage.create(level, site);
                if (stage != null) {
                    ACTIVE.put(site, new Scene(client, site, stage));
                }
            }
        }
        for (Scene scene : ACTIVE.values()) {
            scene.tick();
        }
    }

    /**
     * Removes every scene's entities before emptying the map, and nulls `level` so the next tick
     * re-reads the client world.
     */
    public static void clear() {
        for (Scene scene : ACTIVE.values()) {
            scene.clear();
        }
        ACTIVE.clear();
        level = null;
    }

    public static int activeCount() {
        return ACTIVE.size();
    }

    /**
     * Flattened list over all scenes, in ACTIVE order, then cast order.
     */
    public static List<EchoActor> actors() {
        return ACTIVE.values().stream().flatMap(s -> s.actors.stream()).toList();
    }

    /**
     * Returns -1 when the site has no scene; otherwise it returns the script tick for the scene's
     * raw age.
     */
    public static int phase(EchoSites.Site site) {
        Scene scene = ACTIVE.get(site);
        return scene == null ? -1 : EchoChoreography.phase(site.kind(), scene.age);
    }

    /**
     * Integer division of raw age by the loop length, e.g. age 2500 with loopTicks 1200 gives 2.
     */
    public static long completedLoops(EchoSites.Site site) {
        Scene scene = ACTIVE.get(site);
        return scene == null ? 0 : scene.age / site.kind().loopTicks();
    }

    /**
     * Counts only props (bridge blocks and in-flight projectiles), not actors.
     */
    public static int temporaryEntityCount() {
        return ACTIVE.values().stream().mapToInt(s -> s.blocks.size() + s.flights.size()).sum();
    }

    @Environment(EnvType.CLIENT)
    private static final class Scene {
        final class_638 world;
        final EchoSites.Site site;
        final EchoTerrainStage stage;
        final List<EchoActor> actors = new ArrayList<>();
        final List<class_1297> blocks = new ArrayList<>();
        final List<Flight> flights = new ArrayList<>();
        int age;
        int previousScript = -1;

        /**
         * Spawns one EchoActor per cast entry at the anchor. Cast order is the actor index used by
         * `stage.sample` and by the fixed indices in `effects`.
         */
        Scene(class_310 client, EchoSites.Site site, EchoTerrainStage stage) {
            this.world = client.field_1687;
            this.site = site;
            this.stage = stage;
            for (String character : EchoChoreography.cast(site.kind())) {
                EchoActor actor = new EchoActor(client, character, EchoDirector.id());
                actor.method_33574(site.anchor());
                world.method_53875(actor);
                actors.add(actor);
            }
        }

        void tick() {
            // Post-increment: the first tick maps age 0.
            int t = EchoChoreography.phase(site.kind(), age++);
            // A drop in script tick means the loop restarted; props from the previous pass are
            // removed at the start or on wrap.
            boolean wrapped = previousScript > t;
            if (t == 0 || wrapped) {
                clearProps();
            }
            // Script ticks covered since the last call, clamped to 1..2: previous 100 and t 102
            // give 2, t 105 also gives 2, and the first tick or a wrap gives 1. Periodic checks
            // below use `< step` so they are not missed when the script advances by two.
            int step = previousScript < 0 || wrapped ? 1 : Math.max(1, Math.min(2, t - previousScript));
            boolean visible = EchoChoreography.visible(site.kind(), t);
            EchoChoreography.Frame[] current = new EchoChoreography.Frame[actors.size()];
            EchoChoreography.Frame[] following = new EchoChoreography.Frame[actors.size()];
            for (int i = 0; i < actors.size(); i++) {
                current[i] = stage.sample(i, t);
                // BATTLE and BRIDGE never read `following`, so it stays null for them.
                if (site.kind() != EchoSites.Kind.BATTLE && site.kind() != EchoSites.Kind.BRIDGE) {
                    // Clamped to the last script tick so sampling never runs past the end.
                    following[i] = stage.sample(i, Math.min(site.kind().ticks() - 1, t + step));
                }
            }
            for (int i = 0; i < actors.size(); i++) {
                EchoActor actor = actors.get(i);
                EchoChoreography.Frame frame = current[i];
                class_243 look = null;
                // BATTLE faces the target actor at eye height 1.62, and BRIDGE faces one block
                // along the site's forward axis and one block down. EXPEDITION from tick 760 has
                // actors 0 and 1 face each other, which needs a two-member cast.
                if (site.kind() == EchoSites.Kind.BATTLE) {
                    int target = EchoChoreography.battleTarget(i, t / 20.0);
                    look = current[target].position(site).method_1031(0, 1.62, 0);
                } else if (site.kind() == EchoSites.Kind.BRIDGE) {
                    look = frame.position(site)
                            .method_1019(site.point(0, 0, 1).method_1020(site.point(0, 0, 0)))
                            .method_1031(0, -1, 0);
                } else if (site.kind() == EchoSites.Kind.EXPEDITION && t >= 760) {
                    look = current[1 - i].position(site).method_1031(0, 1.62, 0);
                } else {
                    // The look direction is horizontal motion toward the next sample, 8 blocks
                    // ahead. When the squared length is 0.00001 or less (standing still), it falls
                    // back to 8 blocks forward along the site axis.
                    class_243 direction = following[i].position(site).method_1020(frame.position(site));
                    direction = new class_243(direction.field_1352, 0, direction.field_1350);
                    look = direction.method_1027() > 0.00001
                            ? frame.position(site).method_1019(direction.method_1029().method_1021(8)).method_1031(0, 1.62, 0)
                            : site.point(frame.side(), frame.y() + 1.62, frame.forward() + 8);
                }
                // The index offset of 11 staggers battle swings. For actor 1, (t + 11) % 40 < step
                // first holds after 140 at t = 149.
                boolean swing = site.kind() == EchoSites.Kind.BATTLE && t > 140 && (t + i * 11) % 40 < step ||
                        site.kind() == EchoSites.Kind.BRIDGE && t > 80 && t % 12 < step;
                actor.frame(site, frame, look, swing);
                actor.setReplayVisible(visible);
                // A puff every 18 script ticks, shifted 3 ticks per actor; floorMod keeps early
                // ticks such as 0 - 3 non-negative.
                if (visible && Math.floorMod(t - i * 3, 18) < step) {
                    world.method_8406(class_2398.field_23114, actor.method_23317(), actor.method_23318() + 0.25, actor.method_23321(), 0, 0.025, 0);
                }
                // Footsteps every 16 script ticks while walking, muted in the last 100 script
                // ticks of the kind.
                if (visible && frame.motion() == EchoChoreography.Motion.WALK && Math.floorMod(t - i * 3, 16) < step && t < site.kind().ticks() - 100) {
                    sound(actor.method_73189(), site.kind() == EchoSites.Kind.STARVATION ||
                            site.kind() == EchoSites.Kind.BATTLE ? class_3417.field_15060 :
                            class_3417.field_14798, 0.10f, 0.92f);
                }
            }

            // While hidden, props are removed every tick and no effects fire, but `previousScript`
            // still advances so `step` stays correct when the scene reappears.
            if (!visible) {
                clearProps();
                previousScript = t;
                return;
            }

            // Runs `effects` once per script tick passed. With previous 119 and t 121, events 120
            // and 121 both run, so an exact-tick cue at 120 still fires.
            for (int event = t - step + 1; event <= t; event++) {
                effects(event);
            }
            previousScript = t;
            // A flight that reports arrival is removed from the world and from the list in the
            // same pass.
            Iterator<Flight> iterator = flights.iterator();
            while (iterator.hasNext()) {
                Flight flight = iterator.next();
                if (flight.tick(world)) {
                    remove(flight.entity);
                    iterator.remove();
                }
            }
            // The bridge grows two blocks per column up to twice the choreography count. The list
            // size picks the slot: size 5 gives column 2, side 1, at site point (3.5, 96, 6.5).
            // The sound plays once per completed pair.
            if (site.kind() == EchoSites.Kind.BRIDGE) {
                int count = EchoChoreography.bridgeBlocks(t / 20.0);
                while (blocks.size() < count * 2) {
                    int column = blocks.size() / 2;
                    int side = blocks.size() % 2;
                    class_243 point = site.point(2.5 + side, 96, 4.5 + column);
                    // The point is snapped to its containing block position before the display is
                    // spawned.
                    blocks.add(EchoProps.bridgeBlock(world, class_243.method_24954(class_2338.method_49638(point)), EchoDirector.id()));
                    if (side == 1) {
                        sound(point, class_3417.field_14574, 0.25f, 0.85f);
                    }
                }
            }
        }

        /**
         * Cues match exact script ticks, which `tick` guarantees to visit one at a time.
         */
        void effects(int t) {
            switch (site.kind()) {
                case EXPEDITION -> {
                    if (t == 120 || t == 400) {
                        wind(actors.getFirst().method_73189(), actors.getFirst().method_73189().method_1031(0, -0.4, 0), 5);
                    }
                    if (t == 840) {
                        wind(actors.getFirst().method_73189().method_1031(0, 1.2, 0), actors.get(1).method_73189().method_1031(0, 0.8, 0), 8);
                    }
                }
                case STARVATION -> {
                    if (t >= 400 && t < 720 && (t - 400) % 80 == 0) {
                        sound(actors.getFirst().method_73189(), class_3417.field_15115, 0.35f, 0.85f);
                    }
                    if (t == 720) {
                        sound(actors.getFirst().method_73189(), class_3417.field_14904, 0.45f, 0.85f);
                        particles(actors.getFirst().method_73189(), false);
                    }
                }
                case BATTLE -> {
                    if (t == 180 || t == 500 || t == 820) {
                        wind(actors.getFirst().method_73189(), actors.getFirst().method_73189().method_1031(0, -0.4, 0), 5);
                    }
                    if (t == 360 || t == 720) {
                        // Uses actor index 2, and the loop below uses indices 0..3, so the BATTLE
                        // cast must have at least four members.
                        sound(actors.get(2).method_73189(), class_3417.field_14717.comp_349(), 0.55f, 1.0f);
                    }
                    if (t == 280 || t == 600 || t == 920) {
                        class_243 at = actors.get(2).method_73189();
                        sound(at, class_3417.field_49924, 0.50f, 1.0f);
                        world.method_20290(2013, class_2338.method_49638(at.method_1031(0, -0.1, 0)), 750);
                        particles(at, false);
                    }
                    // Fires at 216 and every 160 ticks after: 216, 376, 536 and so on.
                    if (t >= 216 && (t - 216) % 160 == 0) {
                        for (int i = 0; i < 4; i++) {
                            class_243 at = actors.get(i).method_73189().method_1031(0, 1, 0);
                            particles(at, false);
                            sound(at, class_3417.field_14840, 0.20f, 1.0f);
                        }
                    }
                }
                case ISLANDS -> {
                    for (int index = 0; index < actors.size(); index++) {
                        for (int leg = 0; leg < 4; leg++) {
                            // Launch tick is the leg start in seconds plus 3, times 20, rounded; a
                            // start of 4.5 gives tick 150.
                            int launch = (int) Math.round((EchoChoreography.islandStart(index, leg) + 3) * 20);
                            if (t == launch) {
                                class_243 start = actors.get(index).method_73189();
                                if (EchoChoreography.islandWind(index, leg)) {
                                    wind(start, start.method_1031(0, -0.4, 0), 5);
                                } else {
                                    // The pearl flies from chest height to the next leg's landing,
                                    // over 68 / rate ticks (34 at rate 2) with an 11-block arc.
                                    class_243 end = stage.islandLanding(index, leg + 1);
                                    flights.add(new Flight(EchoProps.projectile(world, start.method_1031(0, 1.3, 0), false, EchoDirector.id()),
                                            start.method_1031(0, 1.3, 0), end, (int) Math.round(68.0 / site.kind().rate()), false, 11));
                                    sound(start, class_3417.field_14757, 0.45f, 1.0f);
                                }
                            }
                        }
                    }
                }
                default -> {
                }
            }
        }

        /**
         * A straight flight (arc 0) with a sound at the start point.
         */
        void wind(class_243 from, class_243 to, int ticks) {
            flights.add(new Flight(EchoProps.projectile(world, from, true, EchoDirector.id()), from, to, ticks, true, 0));
            sound(from, class_3417.field_49045, 0.40f, 1.0f);
        }

        void sound(class_243 position, class_3414 sound, float volume, float pitch) {
            world.method_8486(position.field_1352, position.field_1351, position.field_1350, sound, class_3419.field_15248, volume, pitch, false);
        }

        /**
         * Twelve particles, each jittered ±0.5 horizontally and 0..1 upward.
         */
        void particles(class_243 position, boolean pearl) {
            for (int i = 0; i < 12; i++) {
                world.method_8406(pearl ? class_2398.field_11214 : class_2398.field_11205,
                        position.field_1352 + (world.field_9229.method_43058() - 0.5), position.field_1351 + world.field_9229.method_43058(),
                        position.field_1350 + (world.field_9229.method_43058() - 0.5), 0, 0.03, 0);
            }
        }

        /**
         * Removes by the entity's id from this scene's world.
         */
        void remove(class_1297 entity) {
            world.method_2945(entity.method_5628(), class_1297.class_5529.field_26999);
        }

        /**
         * Leaves actors in place so the scene keeps playing after a wrap or while hidden.
         */
        void clearProps() {
            for (class_1297 block : blocks) {
                remove(block);
            }
            blocks.clear();
            for (Flight flight : flights) {
                remove(flight.entity);
            }
            flights.clear();
        }

        /**
         * Full teardown; the scene is unusable afterwards.
         */
        void clear() {
            clearProps();
            for (EchoActor actor : actors) {
                remove(actor);
            }
            actors.clear();
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Flight {
        final class_1297 entity;
        final class_243 from;
        final class_243 to;
        final int duration;
        final boolean wind;
        final double arc;
        int age;
        int previousScript = -1;

        Flight(class_1297 entity, class_243 from, class_243 to, int duration, boolean wind, double arc) {
            this.entity = entity;
            this.from = from;
            this.to = to;
            this.duration = duration;
            this.wind = wind;
            this.arc = arc;
        }

        boolean tick(class_638 world) {
            // `age` is pre-incremented, so the first tick is already 1/duration along. With
            // duration 5 the steps are 0.2, 0.4 and so on up to 1, and the full `arc` height is
            // reached at 0.5. A duration of 0 yields t = 1 on the first tick.
            double t = Math.min(1, ++age / (double) duration);
            class_243 point = from.method_35590(to, t).method_1031(0, Math.sin(t * Math.PI) * arc, 0);
            // The displacement is measured before the move and given to the entity as its motion
            // for this tick.
            class_243 delta = point.method_1020(entity.method_73189());
            entity.method_22862();
            entity.method_33574(point);
            entity.method_18799(delta);
            // Returns true only on the arrival tick, after the burst; the caller then removes the
            // entity.
            if (t < 1) {
                return false;
            }
            if (wind) {
                world.method_8406(class_2398.field_49139, point.field_1352, point.field_1351, point.field_1350, 0, 0, 0);
                world.method_8486(point.field_1352, point.field_1351, point.field_1350, class_3417.field_49044.comp_349(), class_3419.field_15248, 0.50f, 1.0f, false);
            } else {
                for (int i = 0; i < 16; i++) {
                    world.method_8406(class_2398.field_11214, point.field_1352, point.field_1351 + 0.5, point.field_1350,
                            world.field_9229.method_43059() * 0.1, 0.1, world.field_9229.method_43059() * 0.1);
                }
                world.method_8486(point.field_1352, point.field_1351, point.field_1350, class_3417.field_14879, class_3419.field_15248, 0.35f, 1.0f, false);
            }
            return true;
        }
    }

}
