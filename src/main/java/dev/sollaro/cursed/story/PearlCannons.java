/*
 * Builds pearl cannons and carries players with them. A cannon is created or retargeted by
 * create() from one of three triggers: a chat line with coordinates near a tracked slime, using a
 * held item on a slime, or a sign beside a slime. Each server tick, loaded pearls go through
 * capture(). A rising pearl thrown by a player at a cannon intake becomes that player's Charge: it
 * is parked, launched after 45 ticks or when its booster explodes, and after at least 200 ticks
 * the player is teleported to safe ground at the target or given an item back. The static
 * collections are shared by the event handlers and are emptied when the server stops.
 */
package dev.sollaro.cursed.story;

import dev.sollaro.cursed.advancement.ChallengeExploration;
import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.gameplay.SlimeCharacters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1541;
import net.minecraft.class_1621;
import net.minecraft.class_1684;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5454;
import net.minecraft.class_8242;

public final class PearlCannons {

    /**
     * Entity tags for each stage of a pearl or booster. capture() ignores any pearl tagged HELD or
     * FLYING, and the tick loop pins only HELD pearls.
     */
    public static final String HELD = "uu_pearl_held";
    public static final String FLYING = "uu_pearl_launched";
    public static final String BOOSTER = "uu_pearl_booster";
    /**
     * Weak-keyed sets are filled on entity load and emptied on unload or server stop. Loops copy
     * them into a list before iterating.
     */
    private static final Set<class_1684> PEARLS = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<class_1621> SLIMES = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Maps a slime UUID to "packedPos:x:z", the last sign it built a cannon from. This stops the
     * same sign from rebuilding on every 40-tick scan.
     */
    private static final Map<UUID, String> SIGN_TARGETS = new HashMap<>();
    /**
     * Holds at most one charge per player UUID. A second capture while an entry exists gives an
     * item back instead of staging.
     */
    private static final Map<UUID, Charge> CHARGES = new HashMap<>();

    /**
     * State of one launch: destination level and target, the chunk whose load future gates the
     * teleport, the parked pearl and booster, the hold point, the age in ticks and whether the use
     * earns the challenge.
     */
    private static final class Charge {
        final class_3218 level;
        final CoordinateMaps.Target target;
        final class_1923 chunk;
        final CompletableFuture<?> ready;
        class_1684 pearl;
        class_1541 booster;
        class_243 hold;
        int age;
        boolean engineered;

        Charge(class_3218 destinationLevel, CoordinateMaps.Target destination) {
            level = destinationLevel;
            target = destination;
            // An arithmetic shift floors toward negative infinity, so x=100 gives chunk 6 and x=-1
            // gives chunk -1.
            chunk = new class_1923(destination.x() >> 4, destination.z() >> 4);
            // Keep the destination chunk loading while the pearl charges
            ready = destinationLevel.method_14178().method_72267(class_3230.field_19280, chunk, 1);
        }

        /**
         * Removes the ticket with the same type, chunk and level the constructor added, then
         * discards the pearl and booster if they still exist. Every path that drops a Charge must
         * call this, or the destination chunk stays requested.
         */
        void release() {
            level.method_14178().method_66010(class_3230.field_19280, chunk, 1);
            if (pearl != null && !pearl.method_31481()) pearl.method_31472();
            if (booster != null && !booster.method_31481()) booster.method_31472();
        }

        /**
         * Parks the pearl at the intake with zero velocity and the HELD tag. It also spawns a
         * tagged booster two blocks along +x; the tick loop's 45-tick limit or boosterExploded,
         * whichever comes first, starts the launch.
         */
        void stage(class_3218 source, class_1684 projectile, class_243 position, class_3222 player) {
            pearl = projectile;
            hold = position;
            pearl.method_5780(HELD);
            pearl.method_5684(true);
            pearl.method_5875(true);
            pearl.method_18799(class_243.field_1353);
            pearl.method_33574(position);
            booster = new class_1541(source, position.field_1352 + 2.0, position.field_1351, position.field_1350, player);
            booster.method_5780(BOOSTER);
            booster.method_5875(true);
            booster.method_18799(class_243.field_1353);
            booster.method_6967(40);
            source.method_8649(booster);
        }
    }

    public static void register() {
        // The world work is handed to the server executor, so cannons are built as a scheduled
        // server task rather than inside the chat callback.
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, type) -> {
            String line = message.method_44862();
            sender.method_51469().method_8503().execute(() -> chatCoordinates(sender, line));
        });
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            // Returns field_5811 for anything but a variant-0 slime of this type, or when the held
            // item yields no target, so other handlers still see the use.
            if (!(entity instanceof class_1621 slime) || slime.method_5864() != class_1299.field_6069
                    || SlimeCharacters.variant(slime.method_5667()) != 0) return class_1269.field_5811;
            CoordinateMaps.Target target = CoordinateMaps.target(player.method_5998(hand), level);
            if (target == null) return class_1269.field_5811;
            // Building happens only with a server level and a server player. In the underworld the
            // handler returns a different result without building.
            if (!(level instanceof class_3218 source) || !(player instanceof class_3222 owner)) return class_1269.field_5812;
            if (StoryLayout.underworld(level)) return class_1269.field_5814;
            StoryData.Cannon cannon = create(source, slime.method_24515(), target);
            if (cannon != null) ChallengeExploration.cannon(owner, slime.method_5667(), cannon.base());
            // A null cannon means create() found neither a nearby cannon nor a clear spot. The
            // message carries the target coordinates either way.
            owner.method_7353(class_2561.method_43469(cannon == null
                    ? "cannon.uu_cursed.no_space" : "cannon.uu_cursed.ready",
                    target.x(), target.z()), false);
            return class_1269.field_5812;
        });
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof class_1684 pearl) PEARLS.add(pearl);
            // Only variant-0 slimes are tracked. Unloading a slime also forgets its sign
            // signature, so reloading it near the same sign builds again.
            if (entity instanceof class_1621 slime && SlimeCharacters.variant(slime.method_5667()) == 0) SLIMES.add(slime);
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            if (entity instanceof class_1684 pearl) PEARLS.remove(pearl);
            if (entity instanceof class_1621 slime) {
                SLIMES.remove(slime);
                SIGN_TARGETS.remove(slime.method_5667());
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // When this check fails, the whole tick is skipped and charges do not age.
            if (!server.method_54833().method_54751()) return;
            // The sign scan runs only on ticks divisible by 40.
            if (server.method_3780() % 40 == 0) {
                for (class_1621 slime : new ArrayList<>(SLIMES)) {
                    if (!slime.method_5805() || slime.method_5864() != class_1299.field_6069
                            || !(slime.method_73183() instanceof class_3218 level) || StoryLayout.underworld(level))
                        continue;
                    readNearbySign(level, slime);
                }
            }
            for (class_1684 pearl : new ArrayList<>(PEARLS)) {
                // Tagged pearls return at once inside capture(), so only fresh pearls are tested
                // against the cannons.
                if (!pearl.method_31481()) capture(pearl, pearl.method_73189());
            }
            // An explicit iterator lets finished or orphaned charges be removed while looping.
            for (var iterator = CHARGES.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<UUID, Charge> entry = iterator.next();
                Charge charge = entry.getValue();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                // If the owner has left or died, the charge is dropped without giving anything
                // back.
                if (player == null || !player.method_5805()) {
                    charge.release();
                    iterator.remove();
                    continue;
                }
                charge.age++;
                // While a pearl is still HELD it is pinned to the hold point each tick. At age 45
                // it is launched if the booster has not already done so.
                if (charge.pearl != null && !charge.pearl.method_31481() && charge.pearl.method_5752().contains(HELD)) {
                    charge.pearl.method_33574(charge.hold);
                    charge.pearl.method_18799(class_243.field_1353);
                    if (charge.age >= 45) launch(charge);
                }
                // Wait for the flight, then for the destination chunk unless it takes too long
                if (charge.age < 200 || !charge.ready.isDone() && charge.age < 600) continue;
                // If the loop passed the 600-tick limit with the load unfinished, or the load
                // failed, position is null and the item-return branch runs. Example: ready
                // completes at age 350, so the teleport happens at 350.
                class_243 position = charge.ready.isDone() && !charge.ready.isCompletedExceptionally()
                        ? safeGround(charge.level, charge.target.x(), charge.target.z()) : null;
                if (position != null) {
                    teleport(player, charge.level, position);
                    if (charge.engineered) Challenges.award(player, "pocket_engineer");
                    charge.level.method_65096(class_2398.field_11214, position.field_1352,
                            position.field_1351 + 0.8, position.field_1350, 48, 0.45, 0.75, 0.45, 0.15);
                    charge.level.method_43128(null, position.field_1352, position.field_1351, position.field_1350,
                            class_3417.field_14879, class_3419.field_15248, 1, 1);
                } else {
                    // A failed teleport gives back one item unless method_68878 is true, and tells
                    // the player why on the action bar.
                    if (!player.method_68878()) player.method_31548().method_7398(class_1802.field_8634.method_7854());
                    player.method_7353(class_2561.method_43471("cannon.uu_cursed.unsafe"), true);
                }
                // Release also discards a pearl still flying, so it never lands after the player
                // has moved.
                charge.release();
                iterator.remove();
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Releasing every charge here drops the chunk tickets and entities before the maps are
            // cleared.
            CHARGES.values().forEach(Charge::release);
            CHARGES.clear();
            PEARLS.clear();
            SLIMES.clear();
            SIGN_TARGETS.clear();
        });
    }

    private static void chatCoordinates(class_3222 sender, String line) {
        class_3218 level = sender.method_51469();
        // The sender must pass these checks and still be the object the player list holds for its
        // UUID, so a replaced player object does nothing.
        if (!sender.method_5805() || sender.method_7325() || StoryLayout.underworld(level)
                || level.method_8503().method_3760().method_14602(sender.method_5667()) != sender) return;
        CoordinateMaps.Target target = CoordinateMaps.coordinates(line, level);
        if (target == null) return;
        // Picks the nearest tracked slime of this type within squared distance 100 (10 blocks) in
        // the same level. Equal distances are decided by UUID, so the choice does not depend on
        // set order.
        class_1621 slime = SLIMES.stream()
                .filter(candidate -> candidate.method_5864() == class_1299.field_6069 && candidate.method_5805()
                        && !candidate.method_31481() && candidate.method_73183() == level
                        && sender.method_5858(candidate) <= 100)
                .min(Comparator.comparingDouble((class_1621 candidate) -> sender.method_5858(candidate))
                        .thenComparing(class_1297::method_5667)).orElse(null);
        if (slime == null) return;
        StoryData.Cannon cannon = create(level, slime.method_24515(), target);
        if (cannon != null) ChallengeExploration.cannon(sender, slime.method_5667(), cannon.base());
        sender.method_7353(class_2561.method_43469(cannon == null
                ? "cannon.uu_cursed.no_space" : "cannon.uu_cursed.ready",
                target.x(), target.z()), false);
    }

    /**
     * Returns the cannon now aimed at target, or null. The first valid stored cannon whose base is
     * under 64 blocks from near on both x and z is retargeted in place; its launcher and sign are
     * rewritten and no new structure is built.
     */
    public static StoryData.Cannon create(class_3218 level, class_2338 near, CoordinateMaps.Target target) {
        StoryData data = StoryData.get(level);
        for (int i = 0; i < data.cannons.size(); i++) {
            StoryData.Cannon old = data.cannons.get(i);
            if (Math.abs(old.base().method_10263() - near.method_10263()) < 64
                    && Math.abs(old.base().method_10260() - near.method_10260()) < 64
                    && valid(level, old)) {
                StoryData.Cannon updated = new StoryData.Cannon(old.base(), target);
                data.cannons.set(i, updated);
                // The data is marked changed after every edit to the list.
                data.method_80();
                launcher(level, updated);
                return updated;
            }
        }
        // Try ground-level spots first, then spots floating in open air
        for (boolean airborne : new boolean[] { false, true })
        for (int[] offset : new int[][] { { 26, 0 }, { -26, 0 }, { 0, 28 }, { 0, -31 } }) {
            int x = near.method_10263() + offset[0];
            int z = near.method_10260() + offset[1];
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            if (airborne) {
                y = airGap(level, x, z, Math.max(level.method_31607(), near.method_10264() + 12));
                if (y == Integer.MIN_VALUE) continue;
            } else if (Math.abs(y - near.method_10264()) > 7) continue;
            // The build box is 45 layers tall (0..44), so it must end below the level top.
            if (y + 45 >= level.method_31600()) continue;
            class_2338 base = new class_2338(x, y, z);
            boolean clear = true;
            // The footprint is x -20..20, z -8..22, the same box airGap checks and machine fills.
            // Every block in it must be replaceable, or the spot is skipped.
            for (class_2338 pos : class_2338.method_10097(base.method_10069(-20, 0, -8), base.method_10069(20, 44, 22)))
                if (!level.method_8320(pos).method_45474()) {
                    clear = false;
                    break;
                }
            if (!clear) continue;
            // Layers 0..2 come from machine(), and null cells are left as they are. The blueprint
            // is placed afterwards over this base.
            for (int u = -20; u <= 20; u++) for (int v = -8; v <= 22; v++) for (int h = 0; h < 3; h++) {
                class_2680 state = machine(u, h, v);
                if (state != null) level.method_8652(base.method_10069(u, h, v), state, 3);
            }
            PearlCannonBlueprint.place(level, base);
            StoryData.Cannon cannon = new StoryData.Cannon(base, target);
            launcher(level, cannon);
            data.cannons.add(cannon);
            data.method_80();
            return cannon;
        }
        return null;
    }

    // Lowest y from start with 45 free layers over the whole footprint, or Integer.MIN_VALUE
    private static int airGap(class_3218 level, int x, int z, int start) {
        // Searches start up to end, two below the level top. A start above end gives no result.
        int end = level.method_31600() - 2;
        if (start > end) return Integer.MIN_VALUE;
        boolean[] blocked = new boolean[end - start + 1];
        for (int dx = -20; dx <= 20; dx++) for (int dz = -8; dz <= 22; dz++) {
            // Each column is scanned only up to its heightmap top, and layers above that are
            // assumed free. A layer is blocked if any column in the footprint has a
            // non-replaceable block there.
            int top = Math.min(end, level.method_8624(class_2902.class_2903.field_13197, x + dx, z + dz));
            for (int y = start; y <= top; y++)
                if (!blocked[y - start] && !level.method_8320(new class_2338(x + dx, y, z + dz)).method_45474())
                    blocked[y - start] = true;
        }
        // Counts consecutive free layers. Example: start 76, layers 76..80 blocked and 81 onward
        // free, so clear reaches 45 at y=125 and the result is 125-44 = 81.
        for (int y = start, clear = 0; y <= end; y++) {
            clear = blocked[y - start] ? 0 : clear + 1;
            if (clear >= 45) return y - 44;
        }
        return Integer.MIN_VALUE;
    }

    private static boolean valid(class_3218 level, StoryData.Cannon cannon) {
        // A cannon stays usable only while its base block, the field_10360 that machine places at
        // (0,0,0), is still there.
        return level.method_8320(cannon.base()).method_27852(class_2246.field_10360);
    }

    public static class_2338 throwSpot(StoryData.Cannon cannon) {
        // One block up and one block along +z from the base.
        return cannon.base().method_10069(0, 1, 1);
    }

    private static void launcher(class_3218 level, StoryData.Cannon cannon) {
        class_2338 base = cannon.base();
        // Turns field_10382 blocks into field_10360 in the 3x3 patch at x -1..1, z -6..-4 one
        // layer above the base.
        for (int x = -1; x <= 1; x++) for (int z = -6; z <= -4; z++) {
            if (level.method_8320(base.method_10069(x, 1, z)).method_27852(class_2246.field_10382))
                level.method_8652(base.method_10069(x, 1, z), class_2246.field_10360.method_9564(), 2);
        }
        // Empties a 3x8x3 shaft above z 0..2. The block under the throw spot is then set, and two
        // 6-high pillars are placed at x ±2.
        for (int y = 1; y <= 8; y++) for (int x = -1; x <= 1; x++) for (int z = 0; z <= 2; z++)
            level.method_8652(base.method_10069(x, y, z), class_2246.field_10124.method_9564(), 2);
        level.method_8652(throwSpot(cannon).method_10074(), class_2246.field_10174.method_9564(), 2);
        for (int y = 1; y <= 6; y++) for (int x : new int[] { -2, 2 })
            level.method_8652(base.method_10069(x, y, 1), class_2246.field_10087.method_9564(), 2);
        marker(level, cannon);
    }

    private static void marker(class_3218 level, StoryData.Cannon cannon) {
        // The sign sits three blocks along +x from the base, one up, with a field_10360 block
        // placed beneath it.
        class_2338 at = cannon.base().method_10069(3, 1, 0);
        level.method_8652(at.method_10074(), class_2246.field_10360.method_9564(), 2);
        level.method_8652(at, class_2246.field_10121.method_9564(), 3);
        if (!(level.method_8321(at) instanceof class_2625 sign)) return;
        class_8242 text = new class_8242();
        class_2561[] lines = new class_2561[] {
                class_2561.method_43471("cannon.uu_cursed.sign.throw"),
                class_2561.method_43471("cannon.uu_cursed.sign.stand"),
                class_2561.method_43470("X: " + cannon.target().x()),
                class_2561.method_43470("Z: " + cannon.target().z())
        };
        // The same four lines go on both sides. The sign is then marked changed and a block update
        // is sent so the new text shows.
        for (int i = 0; i < 4; i++) text = text.method_49857(i, lines[i]);
        sign.method_49840(text, true);
        sign.method_49840(text, false);
        sign.method_5431();
        level.method_8413(at, level.method_8320(at), level.method_8320(at), 3);
    }

    private static void readNearbySign(class_3218 level, class_1621 slime) {
        // Scans an 11x6x11 box around the slime and skips unloaded positions. Both sides of each
        // sign are joined into one newline-separated string before parsing.
        for (class_2338 at : class_2338.method_10097(slime.method_24515().method_10069(-5, -2, -5),
                slime.method_24515().method_10069(5, 3, 5))) {
            if (!level.method_22340(at) || !(level.method_8321(at) instanceof class_2625 sign)) continue;
            for (class_8242 text : new class_8242[] { sign.method_49853(), sign.method_49854() }) {
                String all = String.join("\n", Arrays.stream(text.method_49877(false))
                        .map(class_2561::getString).toList());
                CoordinateMaps.Target target = CoordinateMaps.coordinates(all, level);
                if (target == null) continue;
                // Skip signs this slime already built a cannon for
                String signature = at.method_10063() + ":" + target.x() + ":" + target.z();
                // The first side that gives coordinates decides the result. A signature equal to
                // the stored one means this slime already built from this sign.
                if (signature.equals(SIGN_TARGETS.get(slime.method_5667()))) return;
                StoryData.Cannon built = create(level, slime.method_24515(), target);
                if (built != null) {
                    // The signature is stored only when a cannon was built, so a sign that failed
                    // for lack of space is retried on the next scan.
                    SIGN_TARGETS.put(slime.method_5667(), signature);
                    ChallengeExploration.cannonNear(level, slime, built.base());
                }
                return;
            }
        }
        // No readable sign was found, so the stored signature is forgotten and a sign placed again
        // later builds anew.
        SIGN_TARGETS.remove(slime.method_5667());
    }

    public static class_2680 machine(int x, int y, int z) {
        // Layer 0 is the whole footprint: field_23874 on the outer edge (x ±20, z -8 or 22) and
        // field_10360 inside. Example: machine(20,0,5) gives field_23874 and machine(0,0,0) gives
        // field_10360.
        if (y == 0)
            return (Math.abs(x) == 20 || z == -8 || z == 22 ? class_2246.field_23874 : class_2246.field_10360)
                    .method_9564();
        // Layer 1 holds a 5x5 pad at x -2..2, z -7..-3 and rails at x ±3 for z -6..-3. All other
        // cells, including every cell of layer 2, return null.
        if (y == 1 && z >= -7 && z <= -3 && Math.abs(x) <= 2) return class_2246.field_10360.method_9564();
        if (y == 1 && Math.abs(x) == 3 && z >= -6 && z <= -3) return class_2246.field_10174.method_9564();
        return null;
    }

    /**
     * Returns true when the pearl is already tagged or has just been taken by a cannon, and false
     * otherwise. Only pearls owned by a server player, in a server level and not removed, can be
     * captured.
     */
    public static boolean capture(class_1684 pearl, class_243 position) {
        if (pearl.method_5752().contains(HELD) || pearl.method_5752().contains(FLYING)) return true;
        if (!(pearl.method_73183() instanceof class_3218 level)
                || !(pearl.method_24921() instanceof class_3222 player) || pearl.method_31481()) return false;
        for (StoryData.Cannon cannon : StoryData.get(level).cannons) {
            if (!level.method_22340(cannon.base())) continue;
            class_243 mouth = class_243.method_24953(cannon.intake());
            boolean rising = pearl.method_18798().field_1351 > 0.05;
            // The pearl must be rising faster than 0.05 per tick, within 1.1 of the mouth on x and
            // z, and between 2.3 below and 4.0 above it. Example: a mouth at y 65.5 accepts y from
            // 63.2 to 69.5.
            if (!rising || Math.abs(position.field_1352 - mouth.field_1352) > 1.1
                    || Math.abs(position.field_1350 - mouth.field_1350) > 1.1
                    || position.field_1351 < mouth.field_1351 - 2.3
                    || position.field_1351 > mouth.field_1351 + 4.0 || !valid(level, cannon)) continue;
            class_3218 destination = level.method_8503().method_3847(cannon.target().dimension());
            // If the target dimension has no loaded level, the pearl is left to fly normally.
            if (destination == null) return false;
            if (CHARGES.containsKey(player.method_5667())) {
                // The player already has a charge, so an item is given back unless method_68878 is
                // true. The new pearl is then discarded below, since it never got the HELD tag.
                if (!player.method_68878()) player.method_31548().method_7398(class_1802.field_8634.method_7854());
            } else {
                Charge charge = new Charge(destination, cannon.target());
                charge.engineered = ChallengeExploration.cannonUsed(player, cannon.base());
                CHARGES.put(player.method_5667(), charge);
                charge.stage(level, pearl, mouth, player);
            }
            if (!pearl.method_5752().contains(HELD)) pearl.method_31472();
            level.method_8396(null, cannon.intake(), class_3417.field_14703, class_3419.field_15245, 0.8F, 0.8F);
            return true;
        }
        return false;
    }

    public static class_243 safeGround(class_3218 level, int x, int z) {
        // Search outward in square rings around the target column
        for (int r = 0; r <= 16; r++) for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
            if (Math.max(Math.abs(dx), Math.abs(dz)) != r || !level.method_8393(x + dx >> 4, z + dz >> 4)) continue;
            // The underworld scans from y -3 down to just above the level minimum, and a level
            // equal to field_25180 scans from 125 down to 1. Other levels scan at most 20 blocks
            // down from the heightmap top.
            int top = StoryLayout.underworld(level) ? -3
                    : level.method_27983().equals(class_1937.field_25180) ? 125
                    : Math.min(level.method_31600(), level.method_8624(class_2902.class_2903.field_13203, x + dx, z + dz));
            int min = StoryLayout.underworld(level) ? level.method_31607() + 1
                    : level.method_27983().equals(class_1937.field_25180) ? 1
                    : Math.max(level.method_31607() + 1, top - 20);
            for (int y = top; y >= min; y--) {
                class_2338 feet = new class_2338(x + dx, y, z + dz);
                class_2680 floor = level.method_8320(feet.method_10074());
                // A spot needs a floor whose upward face passes method_26206 and that is none of
                // the three excluded blocks. The feet and head cells also need empty collision
                // shapes and no fluid.
                if (floor.method_26206(level, feet.method_10074(), class_2350.field_11036)
                        && !floor.method_27852(class_2246.field_10092) && !floor.method_27852(class_2246.field_10029)
                        && !floor.method_27852(class_2246.field_17350)
                        && level.method_8320(feet).method_26220(level, feet).method_1110()
                        && level.method_8320(feet.method_10084()).method_26220(level, feet.method_10084()).method_1110()
                        && level.method_8316(feet).method_15769() && level.method_8316(feet.method_10084()).method_15769())
                    return class_243.method_24955(feet);
            }
        }
        return null;
    }

    public static void teleport(class_3222 player, class_3218 level, class_243 position) {
        // Keeps the player's yaw and pitch, arrives with zero velocity, and then resets
        // field_6017.
        player.method_61275(new class_5454(level, position, class_243.field_1353, player.method_36454(),
                player.method_36455(), class_5454.field_52246));
        player.field_6017 = 0;
        player.method_18799(class_243.field_1353);
    }

    public static void boosterExploded(class_1541 tnt) {
        // Matches the booster by identity and launches only the first charge that owns it.
        for (Charge charge : CHARGES.values()) if (charge.booster == tnt) {
            launch(charge);
            return;
        }
    }

    private static void launch(Charge charge) {
        // Does nothing unless the pearl is still HELD. This keeps the 45-tick limit and the
        // explosion from launching twice.
        if (charge.pearl == null || charge.pearl.method_31481() || !charge.pearl.method_5752().contains(HELD)) return;
        charge.pearl.method_5738(HELD);
        charge.pearl.method_5780(FLYING);
        charge.pearl.method_5875(false);
        // Sends the pearl almost straight up. The tick loop no longer pins it, because its tag is
        // now FLYING.
        charge.pearl.method_18800(0.12, 2.8, 0.04);
        if (charge.pearl.method_73183() instanceof class_3218 source)
            source.method_65096(class_2398.field_11203, charge.hold.field_1352, charge.hold.field_1351,
                    charge.hold.field_1350, 20, 0.35, 0.3, 0.35, 0.2);
    }

    /**
     * The number of players with a pending charge.
     */
    public static int charging() { return CHARGES.size(); }

    private PearlCannons() { }
}
