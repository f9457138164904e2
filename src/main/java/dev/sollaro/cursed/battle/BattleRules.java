/*
 * Decides whether one living entity may damage another and tracks duels between phantoms and flame
 * entities. principal maps a soldier or a tagged flame dog to its owner so that the checks compare
 * owners. canDamage applies alliance, Null-faction, friendliness, same-principal and truce checks
 * in turn. pop counts duel hits per victim in the BattleLedger and records a truce on the third,
 * which canDamage enforces from then on.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.gameplay.FlameImmortality;
import dev.sollaro.cursed.gameplay.PhantomDive;
import dev.sollaro.cursed.hero.HeroAlliances;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_1593;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Combat permissions, ownership resolution and duel truces. */
public final class BattleRules {
    /**
     * Returns the soldier's owner when it has one. Otherwise, for an entity in a server level with
     * a uu_flame_dog=<uuid> tag, it returns the first tagged UUID that parses and resolves to a
     * living entity. Otherwise it returns the entity itself; malformed UUIDs are skipped.
     */
    public static class_1309 principal(class_1309 entity) {
        if (entity instanceof FactionSoldier soldier && soldier.owner() != null) return soldier.owner();
        if (entity.method_5752().stream().anyMatch(tag -> tag.startsWith("uu_flame_dog="))
                && entity.method_73183() instanceof class_3218 level) {
            for (String tag : entity.method_5752()) {
                if (!tag.startsWith("uu_flame_dog=")) continue;
                try {
                    if (level.method_66347(UUID.fromString(tag.substring("uu_flame_dog=".length())))
                            instanceof class_1309 owner) return owner;
                } catch (IllegalArgumentException ignored) {}
            }
        }
        return entity;
    }

    /**
     * The check is symmetric: it is true when either side is a class_1593 and the other passes
     * FlameImmortality.isFlame.
     */
    public static boolean duel(class_1309 a, class_1309 b) {
        return a instanceof class_1593 && FlameImmortality.isFlame(b)
                || b instanceof class_1593 && FlameImmortality.isFlame(a);
    }

    public static boolean canDamage(class_1309 attacker, class_1309 victim) {
        // Non-player attackers never damage allies, while players skip this alliance check.
        if (!(attacker instanceof class_3222) && HeroAlliances.allied(attacker, victim)) return false;
        // Null-faction soldiers and class_1528 entities never damage each other in either
        // direction.
        if (attacker instanceof class_1528 && victim instanceof FactionSoldier f && f.faction() == FactionSoldier.NULL
                || victim instanceof class_1528 && attacker instanceof FactionSoldier g && g.faction() == FactionSoldier.NULL) return false;
        if (attacker instanceof FactionSoldier soldier && soldier.friendly(victim)) return false;
        if (victim instanceof FactionSoldier soldier && soldier.friendly(attacker)) return false;
        class_1309 a = principal(attacker), b = principal(victim);
        // Two different entities with the same principal, such as a soldier and its owner, cannot
        // hurt each other. An entity damaging itself still passes this check.
        if (a == b && attacker != victim) return false;
        // Damage is allowed outside a server level or when the principals are not a duel pair.
        // Otherwise it is blocked only once the truce for their pair is recorded.
        return !(a.method_73183() instanceof class_3218 level)
                || !duel(a, b) || !BattleLedger.get(level).truces.contains(BattleLedger.pair(a.method_5667(), b.method_5667()));
    }

    public static void pop(class_1309 victim, class_1282 source) {
        if (!(victim.method_73183() instanceof class_3218 level)
                || !(source.method_5529() instanceof class_1309 direct)) return;
        class_1309 attacker = principal(direct);
        if (!duel(victim, attacker)) return;
        BattleLedger data = BattleLedger.get(level);
        String pair = BattleLedger.pair(victim.method_5667(), attacker.method_5667());
        // Adding the victim's UUID counts each side's pops separately: with pair "A/B", pops on A
        // go under "A/B/A" and pops on B under "A/B/B".
        String key = pair + "/" + victim.method_5667();
        int count = data.pops.merge(key, 1, Integer::sum);
        data.method_80();
        Challenges.duelPop(victim, attacker, count);
        // Pops 1 and 2 only update the count and the challenge progress. When the same victim's
        // count reaches 3, the pair gets a truce, both sides' references are cleared with null,
        // and any phantom dive ends.
        if (count < 3) return;
        data.truces.add(pair);
        if (victim instanceof class_1308 mob) mob.method_5980(null);
        if (attacker instanceof class_1308 mob) mob.method_5980(null);
        victim.method_6015(null);
        attacker.method_6015(null);
        if (victim instanceof class_1593 phantom) PhantomDive.end(phantom);
        if (attacker instanceof class_1593 phantom) PhantomDive.end(phantom);
    }

    private BattleRules() {}
}
