package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.sound.MemeVoices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1701;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1923;
import net.minecraft.class_1927;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5362;
import net.minecraft.class_7923;

/**
 * A TNT charge that floats in place and detonates on a fixed world-time fuse. Its blast leaves
 * blocks holding fluid and unbreakable blocks alone and spares players holding a shield in either
 * hand. Each charge holds a chunk ticket so it keeps ticking while its chunk would otherwise unload.
 */
public final class DrillCharge extends class_1701 {
    /** Ticks from spawning to detonation. */
    public static final int FUSE_TICKS = 25;
    /** Explosion power. */
    public static final float BLAST_POWER = 4.0F;
    /** Multiplier on the blast's effect on entities. */
    public static final float DAMAGE_MULTIPLIER = 1.5F;

    /**
     * The three checks short-circuit in order, so the inherited rule is consulted only for blocks
     * that pass the first two.
     */
    private static final class_5362 BLAST_RULES = new class_5362() {
        @Override
        public boolean method_29554(class_1927 explosion, class_1922 level, class_2338 pos, class_2680 state, float power) {
            return state.method_26227().method_15769() && state.method_26214(level, pos) >= 0f && super.method_29554(explosion, level, pos, state, power);
        }

        @Override
        public boolean method_55504(class_1927 explosion, class_1297 entity) {
            // Players holding a shield in either hand are spared.
            if (entity instanceof class_1657 player
                    && (player.method_6047().method_31574(class_1802.field_8255) || player.method_6079().method_31574(class_1802.field_8255))) {
                return false;
            }
            return super.method_55504(explosion, entity);
        }

        @Override
        public float method_55115(class_1927 explosion, class_1297 entity, float exposure) {
            // The inherited value is scaled, not replaced; for example, 0.4 becomes 0.6 with
            // DAMAGE_MULTIPLIER 1.5.
            return super.method_55115(explosion, entity, exposure) * DAMAGE_MULTIPLIER;
        }
    };

    private static final class_3230 FLIGHT_TICKET = class_2378.method_10230(class_7923.field_55881,
            class_2960.method_60654("uu_cursed:drill_flight"), new class_3230(240L, 14));

    /** level → chunk → number of drills holding a ticket there. */
    private static final Map<class_3218, Map<class_1923, Integer>> TICKETS = new HashMap<>();
    /** Charges waiting for their column to load before they are spawned. */
    private static final List<DrillCharge> PENDING = new ArrayList<>();
    /** owner → number of charges still holding a ticket. */
    private static final Map<UUID, Integer> ACTIVE_OWNERS = new HashMap<>();

    /** Whether this instance is currently counted in {@link #TICKETS}. */
    private boolean ticketHeld;
    private UUID ownerId;
    private int age;

    public static void register() {
        // A repeated load event for the same charge changes no count, because holdChunk returns
        // early once ticketHeld is set.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof DrillCharge drill) {
                drill.holdChunk(level);
            }
        });
        // These maps are static and outlive a server. Clearing them on stop keeps a later server
        // in the same process from inheriting counts or level keys.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            PENDING.clear();
            TICKETS.clear();
            ACTIVE_OWNERS.clear();
        });
    }

    private void holdChunk(class_3218 level) {
        // Each instance is counted at most once, matching the single release in method_5650.
        if (ticketHeld) {
            return;
        }
        this.ticketHeld = true;
        if (this.ownerId != null) {
            ACTIVE_OWNERS.merge(this.ownerId, 1, Integer::sum);
        }
        // The chunk key comes from the position at the moment of this call.
        var chunk = new class_1923(this.method_24515());
        TICKETS.computeIfAbsent(level, key -> new HashMap<>()).merge(chunk, 1, Integer::sum);
        // Only the first holder in a chunk adds the ticket. Three charges in one chunk leave the
        // count at 3 with one ticket.
        if (TICKETS.get(level).get(chunk) == 1) {
            level.method_14178().method_72267(FLIGHT_TICKET, chunk, 2);
        }
    }

    /** Spawns pending charges whose position in {@code level} is now loaded. */
    public static void spawnReady(class_3218 level) {
        // An explicit iterator allows removal while scanning. Charges queued for other levels stay
        // queued.
        var iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            var drill = iterator.next();
            if (drill.method_31481()) {
                iterator.remove(); // removed before it could be spawned
                continue;
            }
            if (drill.method_73183() == level && level.method_37118(drill.method_24515())) {
                iterator.remove();
                // The fuse starts when the charge is spawned, not when it was queued, so time
                // spent waiting does not shorten it.
                drill.detonateAt = level.method_75260() + FUSE_TICKS;
                if (!level.method_8649(drill)) {
                    drill.method_31472();
                }
            }
        }
    }

    /** True while the owner still has charges holding a ticket. */
    public static boolean waiting(class_1309 owner) {
        // An owner with no entry reads as 0. Entries are dropped rather than kept at zero.
        return ACTIVE_OWNERS.getOrDefault(owner.method_5667(), 0) > 0;
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        super.method_5650(reason);
        // The early return keeps a charge from releasing twice or releasing without having held.
        if (!this.ticketHeld || !(this.method_73183() instanceof class_3218 level)) {
            return;
        }
        this.ticketHeld = false;
        if (this.ownerId != null) {
            // A count of 1 removes the entry instead of storing 0.
            ACTIVE_OWNERS.computeIfPresent(this.ownerId, (id, count) -> count <= 1 ? null : count - 1);
        }
        var chunks = TICKETS.get(level);
        var chunk = new class_1923(this.method_24515());
        if (chunks != null) {
            // A missing chunk entry counts as 1, so left becomes 0 and the ticket removal still
            // runs.
            int left = chunks.getOrDefault(chunk, 1) - 1;
            if (left <= 0) {
                chunks.remove(chunk);
                // The ticket goes only with the last holder in the chunk, mirroring the add in
                // holdChunk.
                level.method_14178().method_66010(FLIGHT_TICKET, chunk, 2);
            } else {
                chunks.put(chunk, left);
            }
            // An empty inner map is dropped so TICKETS does not keep the level as a key.
            if (chunks.isEmpty()) {
                TICKETS.remove(level);
            }
        }
    }

    public DrillCharge(class_1299<? extends class_1701> type, class_1937 level) {
        super(type, level);
        // The same three settings are reapplied in method_5749 after saved data is read; keep the
        // two in step.
        this.field_5960 = true;
        this.method_5648(true);
        this.method_5875(true);
    }

    /**
     * Stacks one charge at every block height of the column at {@code at}, each holding its chunk.
     * If the top of the column is not loaded yet, the charges wait in {@link #PENDING} until
     * {@link #spawnReady} finds them loaded. Returns the topmost charge.
     */
    public static DrillCharge fire(class_3218 level, class_1309 owner, class_243 at) {
        // The loop runs from top down, so first ends up as the topmost charge.
        DrillCharge first = null;
        // One id names the whole drill salvo.
        java.util.UUID salvo = java.util.UUID.randomUUID();
        Challenges.prepareDrill(level, owner, salvo, at);
        int bottom = level.method_31607();
        int top = level.method_31600();
        // Readiness is checked once, at the top of the column, and applies to every charge in the
        // salvo.
        boolean ready = level.method_37118(class_2338.method_49637(at.field_1352, top, at.field_1350));
        // One charge is made per block height, both ends inclusive. With bottom 0 and top 9 that
        // is ten charges.
        for (int y = top; y >= bottom; y--) {
            var charge = new DrillCharge(BattleEntities.DRILL, level);
            charge.ownerId = owner.method_5667();
            charge.method_5814(at.field_1352, y + 0.01, at.field_1350);
            charge.method_5875(true);
            charge.method_18799(class_243.field_1353);
            MemeVoices.mark(charge, salvo, owner, at);
            // Mark each charge as a drill payload under the shared salvo id.
            Challenges.payload(charge, salvo, "drill");
            charge.method_5780("uu_cursed.jdoe_tnt");
            charge.holdChunk(level); // counts the owner and holds the chunk ticket
            // Queued charges already hold their ticket and count for waiting(), because holdChunk
            // ran first.
            if (ready) {
                charge.detonateAt = level.method_75260() + FUSE_TICKS;
                if (!level.method_8649(charge)) {
                    charge.method_31472();
                }
            } else {
                PENDING.add(charge);
            }
            if (first == null) {
                first = charge;
            }
        }
        // The sound height is clamped into the column. A y of 400 with top 319 plays at 319.
        level.method_43128(null, at.field_1352, Math.clamp(at.field_1351, bottom, top), at.field_1350, class_3417.field_15079, class_3419.field_15251, 2f, 0.7f);
        return first;
    }

    public class_1309 getOwner() {
        return this.method_73183() instanceof class_3218 level && this.ownerId != null
                && level.method_66347(this.ownerId) instanceof class_1309 living ? living : null;
    }

    @Override public boolean method_5863() { return false; }
    public boolean method_5810() { return false; }
    public boolean method_30949(class_1297 other) { return false; }
    public boolean method_30948(class_1297 other) { return false; }
    public boolean method_5659(class_1927 explosion) { return true; }
    public boolean method_64397(class_3218 level, class_1282 source, float amount) { return false; }
    public boolean method_5747(double distance, float multiplier, class_1282 source) { return false; }

    @Override public boolean method_7578() { return !this.method_31481(); }

    public int method_7577() {
        // If detonateAt is set, the result is the world-time ticks remaining; otherwise it is
        // FUSE_TICKS minus age. Either way it is floored at 0. For example, detonateAt 1025 at
        // time 1010 gives 15.
        return (int) Math.max(0, this.detonateAt > 0 ? this.detonateAt - this.method_73183().method_75260() : FUSE_TICKS - this.age);
    }

    /** World time at which this charge detonates; 0 until set. */
    private long detonateAt;

    public void method_5773() {
        // Counts down against world time instead of the vanilla fuse and holds the charge in place.
        this.method_5670();
        // age advances on both sides, before the side check.
        this.age++;
        if (this.method_73183().method_8608()) {
            return;
        }
        if (this.method_73183() instanceof class_3218 level) {
            // A detonateAt of 0 means unset, for example after loading data without the key, so
            // the fuse starts on this first server tick.
            if (this.detonateAt <= 0) {
                this.detonateAt = level.method_75260() + FUSE_TICKS;
            }
            if (level.method_75260() >= this.detonateAt) {
                // The charge is removed when the fuse ends even if the rule check skips the
                // explosion.
                if (level.method_64395().method_76185(class_1928.field_58052)) {
                    this.method_7576(level.method_48963().method_48819(this, this.getOwner()), 0.0);
                }
                this.method_31472();
                return;
            }
            this.method_5875(true);
            this.method_18799(class_243.field_1353);
            return;
        }
    }

    protected void method_7576(class_1282 source, double speedSquared) {
        if (this.method_73183() instanceof class_3218 level) {
            level.method_55117(this, source, BLAST_RULES, this.method_23317(), this.method_23318() + 0.5, this.method_23321(), BLAST_POWER, false,
                    class_1937.class_7867.field_40891);
            MemeVoices.afterExplosion(this);
        }
    }

    @Override
    protected void method_5652(class_11372 view) {
        super.method_5652(view);
        if (this.ownerId != null) {
            view.method_71469("uu_owner", this.ownerId.toString());
        }
        view.method_71465("uu_age", this.age);
        // The fuse must survive unload/reload.
        view.method_71466("uu_detonate_at", this.detonateAt);
    }

    @Override
    protected void method_5749(class_11368 view) {
        super.method_5749(view);
        // A missing or malformed string fails to parse and leaves ownerId as it was.
        try { this.ownerId = UUID.fromString(view.method_71428("uu_owner", "")); } catch (IllegalArgumentException ignored) { }
        this.age = view.method_71424("uu_age", 0);
        this.detonateAt = view.method_71425("uu_detonate_at", 0L);
        this.field_5960 = true;
        this.method_5648(true);
        this.method_5875(true);
    }
}
