/*
 * Keeps a per-player alert naming the attacker who last damaged a player with any hero unlock, and
 * uses it to turn nearby protecting hero mobs against that attacker. The AFTER_DAMAGE handler
 * stores the alert in ALERTS and rallies at once. The end-of-tick sweep drops alerts whose player,
 * window or attacker no longer holds, and re-rallies the others on a period. Each rallied mob gets
 * an Aid in AIDS, which aid() and threat() re-check on every read, so callers see only live,
 * in-range, still-protecting assignments. role(), protects() and allied() decide who counts as a
 * hero and whom it defends.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.battle.BattleRules;
import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.battle.Reinforcements;
import dev.sollaro.cursed.gameplay.AxolotlGameplay;
import dev.sollaro.cursed.gameplay.ParrotGameplay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1431;
import net.minecraft.class_1451;
import net.minecraft.class_1453;
import net.minecraft.class_1493;
import net.minecraft.class_1510;
import net.minecraft.class_1527;
import net.minecraft.class_1528;
import net.minecraft.class_1545;
import net.minecraft.class_1551;
import net.minecraft.class_1571;
import net.minecraft.class_1593;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4140;
import net.minecraft.class_5762;

/**
 * Hero mobs unlocked by a player protect that player: when the player takes damage from a living attacker,
 * every nearby protecting mob is rallied against the attacker for 30 seconds.
 */
public final class HeroAlliances {
    /**
     * Every range check here compares squared distances against RANGE * RANGE, so 50.0 means a
     * squared distance of 2500.
     */
    public static final double RANGE = 50.0;

    /**
     * Keyed in ALERTS by the victim player's UUID; until is the level time after which the alert
     * lapses, and a newer hit replaces the older alert for the same player.
     */
    private record Alert(UUID attacker, long until) {}

    /**
     * Per-mob assignment: the player being defended, the attacker to fight, and the expiry copied
     * from the Alert that produced it.
     */
    public record Aid(UUID player, UUID attacker, long until) {}

    /**
     * Holds at most one alert per player UUID; entries leave only through the tick sweep or
     * SERVER_STOPPED.
     */
    private static final Map<UUID, Alert> ALERTS = new HashMap<>();
    /**
     * Weak keys let a collected mob drop out on its own; entries are not purged when they go
     * stale, which is why aid() re-checks every condition on read.
     */
    private static final Map<class_1308, Aid> AIDS = new WeakHashMap<>();

    private HeroAlliances() {}

    /** Hero role of the entity's principal; players have none. */
    public static HeroRole role(class_1309 entity) {
        // The role is judged on whatever BattleRules.principal returns, not on the entity itself;
        // branches run in order and the first match wins, so a cat that Reinforcements.kenadian
        // accepts falls through to null.
        class_1309 principal = BattleRules.principal(entity);
        if (principal instanceof class_3222) return null;
        // Three principal types map to WEMMBU: any class_1593, an axolotl that
        // AxolotlGameplay.isWemmbu accepts, or a parrot whose method_6584 result ParrotGameplay
        // maps to the WEMMBU character.
        if (principal instanceof class_1593
                || principal instanceof class_5762 axolotl && AxolotlGameplay.isWemmbu(axolotl)
                || principal instanceof class_1453 parrot
                && ParrotGameplay.character(parrot.method_6584()) == ParrotGameplay.Character.WEMMBU)
            return HeroRole.WEMMBU;
        if (principal instanceof class_1551) return HeroRole.JADEN;
        if (principal instanceof class_1545 || principal instanceof class_1571) return HeroRole.FLAME;
        if (principal instanceof class_1528 || principal instanceof class_1431) return HeroRole.SPOKE;
        if (principal instanceof class_1451 cat && !Reinforcements.kenadian(cat))
            return HeroRole.LETTUCE;
        if (principal instanceof class_1510) return HeroRole.ASH;
        return null;
    }

    /**
     * True when the entity's principal is the player itself; otherwise the entity needs a role
     * whose bit is set in HeroControl.unlocks(player), e.g. a role with bit 4 counts only when
     * unlocks & 4 is nonzero.
     */
    private static boolean protects(class_1309 entity, class_3222 player) {
        class_1309 principal = BattleRules.principal(entity);
        if (principal == player) return true;
        var role = role(entity);
        return role != null && (HeroControl.unlocks(player) & role.bit()) != 0;
    }

    /**
     * Two entities are allied when one is a player protecting the other, or when a nearby player protects both.
     */
    public static boolean allied(class_1309 first, class_1309 second) {
        // The same entity, entities in different levels, or a level that is not a class_3218 all
        // count as not allied.
        if (first == second || first.method_73183() != second.method_73183()
                || !(first.method_73183() instanceof class_3218 level)) return false;
        if (first instanceof class_3222 playerA && protects(second, playerA)
                || second instanceof class_3222 playerB && protects(first, playerB)) return true;
        // Each side must have a role or a player principal before the costlier scan over every
        // player in the level.
        if (role(first) == null && !(BattleRules.principal(first) instanceof class_3222)
                || role(second) == null && !(BattleRules.principal(second) instanceof class_3222))
            return false;
        // A third player joins the two only if it passes both status checks, is within RANGE of
        // each, and protects both; the first such player ends the scan.
        for (class_3222 candidate : level.method_18456())
            if (candidate.method_5805() && !candidate.method_7325()
                    && candidate.method_5858(first) <= RANGE * RANGE
                    && candidate.method_5858(second) <= RANGE * RANGE
                    && protects(first, candidate) && protects(second, candidate)) return true;
        return false;
    }

    public static boolean passive(class_1308 entity) {
        return entity instanceof class_1431 || entity instanceof class_1451 || entity instanceof class_5762
                || entity instanceof class_1453;
    }

    /**
     * Any failed check returns null but leaves the entry in AIDS, so a later call is judged afresh
     * against the player's level, expiry, distance and protection.
     */
    public static Aid aid(class_1308 mob) {
        var aid = AIDS.get(mob);
        if (aid == null || !(mob.method_73183() instanceof class_3218 level)) return null;
        class_3222 player = level.method_8503().method_3760().method_14602(aid.player());
        if (player == null || !player.method_5805() || player.method_7325() || player.method_51469() != level
                || level.method_75260() > aid.until() || player.method_5858(mob) > RANGE * RANGE
                || !protects(mob, player)) return null;
        // The aid only holds while its attacker is still alive and may be damaged by this mob.
        if (!(level.method_66347(aid.attacker()) instanceof class_1309 target)
                || !target.method_5805() || !BattleRules.canDamage(mob, target)) return null;
        return aid;
    }

    /**
     * aid() has just checked that this same lookup is a class_1309, so the cast holds.
     */
    public static class_1309 threat(class_1308 mob) {
        var aid = aid(mob);
        return aid == null || !(mob.method_73183() instanceof class_3218 level) ? null
                : (class_1309) level.method_66347(aid.attacker());
    }

    /** Axolotls also need the brain's attack-target memory set, not only the mob target. */
    public static void assignTarget(class_1308 mob, class_1309 target) {
        // A non-null target the mob may not damage is ignored and the old target stays; null
        // always clears.
        if (target != null && !BattleRules.canDamage(mob, target)) return;
        mob.method_5980(target);
        if (mob instanceof class_5762) {
            // For axolotls the attack-target memory is erased on null and set otherwise, keeping
            // it in step with method_5980.
            class_4140<class_1309> memory = class_4140.field_22355;
            if (target == null) mob.method_18868().method_18875(memory);
            else mob.method_18868().method_18878(memory, target);
        }
    }

    /**
     * The entity query uses a box grown by RANGE, so the squared-distance filter trims it to a
     * sphere; nothing happens if the attacker is not found alive in the player's current level.
     */
    private static void rally(class_3222 player, Alert alert) {
        class_3218 level = player.method_51469();
        var attackerEntity = level.method_66347(alert.attacker());
        if (!(attackerEntity instanceof class_1309 attacker) || !attacker.method_5805()) return;
        for (class_1308 mob : level.method_8390(class_1308.class, player.method_5829().method_1014(RANGE),
                other -> other.method_5805() && !other.method_5987() && role(other) != null
                        && player.method_5858(other) <= RANGE * RANGE
                        && protects(other, player) && BattleRules.canDamage(other, attacker)))
        {
            // The Aid is rewritten on every rally, so its expiry follows the alert even for mobs
            // already on target.
            AIDS.put(mob, new Aid(player.method_5667(), attacker.method_5667(), alert.until()));
            // Path and target are reset only when the target changes, so the periodic re-rally
            // does not keep interrupting mobs already fighting.
            if (mob.method_5968() != attacker) {
                // Drop the current path so the mob turns to the new target at once.
                mob.method_5942().method_6340();
                assignTarget(mob, attacker);
            }
            // The dragon is switched to the class_1527.field_7076 phase only when not already in
            // it, which avoids restarting that phase on each rally; the phase is then given the
            // attacker.
            if (mob instanceof class_1510 dragon
                    && dragon.method_6831().method_6864().method_6849() != class_1527.field_7076)
            {
                dragon.method_6831().method_6863(class_1527.field_7076);
                dragon.method_6831().method_6865(class_1527.field_7076).method_6862(attacker);
            }
        }
    }

    /**
     * Each call adds another set of listeners, so this must run once.
     */
    public static void register() {
        // The cast requires every mob that passes this check to implement HeroGuardAccess.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof class_1308 mob && (role(mob) != null
                    || mob instanceof class_1451 || mob instanceof class_1453
                    || mob instanceof class_5762 || mob instanceof class_1493
                    || mob instanceof FactionSoldier))
                ((HeroGuardAccess) mob).uuInstallHeroGuard();
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            if (entity instanceof class_1308 mob) AIDS.remove(mob);
        });

        ServerLivingEntityEvents.AFTER_DAMAGE.register((victim, source, base, taken, blocked) -> {
            // Only a hit with positive base damage on a live player can start an alert.
            if (base <= 0 || !(victim instanceof class_3222 player) || !player.method_5805()) return;
            var sourceEntity = source.method_5529();
            // Self-harm, dead or non-living sources, players with no unlocks, and attackers allied
            // with the player are ignored, so heroes are never rallied against the player's own
            // side.
            if (!(sourceEntity instanceof class_1309 attacker) || attacker == player
                    || !attacker.method_5805() || HeroControl.unlocks(player) == 0
                    || HeroAlliances.allied(attacker, player)) return;
            // A repeat hit replaces the alert and restarts the 600-unit window from the current
            // level time.
            Alert alert = new Alert(attacker.method_5667(), player.method_51469().method_75260() + 600L);
            ALERTS.put(player.method_5667(), alert);
            rally(player, alert);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (!server.method_54833().method_54751()) return;
            // An explicit iterator lets stale alerts be removed during the loop.
            Iterator<Map.Entry<UUID, Alert>> it = ALERTS.entrySet().iterator();
            while (it.hasNext()) {
                var entry = it.next();
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                // An alert is dropped once its player is gone, dead or fails method_7325, its
                // window has passed, or its attacker is missing or dead in the player's level;
                // otherwise it re-rallies when field_6012 is a multiple of 20, picking up mobs
                // that came into range.
                if (player == null || !player.method_5805() || player.method_7325()
                        || player.method_51469().method_75260() > entry.getValue().until()
                        || !(player.method_51469().method_66347(entry.getValue().attacker())
                        instanceof class_1309 attacker) || !attacker.method_5805())
                    it.remove();
                else if (player.field_6012 % 20 == 0) rally(player, entry.getValue());
            }
        });

        // Both maps are static, so they are emptied here; otherwise they would carry entries into
        // a later server in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            ALERTS.clear();
            AIDS.clear();
        });
    }
}
