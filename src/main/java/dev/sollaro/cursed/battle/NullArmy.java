/*
 * Drives a class_1528 through two repeating actions, ring volleys of class_1687 skulls and portal
 * waves of FactionSoldier, with every timer and all portal data kept in BattleTags on the boss.
 * tick initialises once, fires volleys on a next_skull schedule and, unless the boss has the
 * uu_cursed_spoke_totem_spent tag, spawns soldiers through NullPortal and reopens portals. retire
 * records the boss in BattleLedger, ends its waves and removes its soldiers and owner-tagged
 * entities.
 */
package dev.sollaro.cursed.battle;

import com.google.common.collect.ImmutableList;

import dev.sollaro.cursed.gameplay.CannonSettings;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_1687;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class NullArmy {
    /**
     * Tag placed on every display entity NullPortal.open creates.
     */
    public static final String DISPLAY = "uu_null_portal_display";

    public static void tick(class_1528 boss, class_3218 level) {
        if (!boss.method_5805() || boss.method_5987()) return;
        long now = level.method_75260();
        // A boss with this tag fires volleys every 100 ticks instead of every 200, and tick
        // returns before any portal or soldier logic.
        boolean relinquished = boss.method_5752().contains("uu_cursed_spoke_totem_spent");
        // When BattleTags.once returns true, the first volley is set 200 ticks out, and a
        // 20-soldier portal opens unless the boss is relinquished.
        if (BattleTags.once(boss, "null_initialized")) {
            BattleTags.set(boss, "next_skull", now + 200);
            if (!relinquished) portal(boss, level, 20);
        }
        // The now + 200 default applies only when the tag is missing, and it defers the volley
        // rather than firing immediately.
        if (now >= BattleTags.get(boss, "next_skull", now + 200)) {
            volley(boss, level);
            BattleTags.set(boss, "next_skull", now + (relinquished ? 100 : 200));
        }
        if (relinquished) return;

        int left = (int)BattleTags.get(boss, "portal_left", 0L);
        // One soldier comes out per qualifying call: portal_left must be positive, portal_ready
        // (20 ticks after opening) must have passed, and field_6012 must be a multiple of 4.
        if (left > 0 && level.method_75260() >= BattleTags.get(boss, "portal_ready", 0L)
                && boss.field_6012 % 4 == 0) {
            // The gate is rebuilt from the stored position value, axis flag and sign, so it
            // carries over between calls through the tags alone.
            NullPortal.Gate gate = new NullPortal.Gate(class_2338.method_10092(BattleTags.get(boss, "portal_pos",
                    boss.method_24515().method_10063())), BattleTags.get(boss, "portal_axis", 0L) == 1L,
                    (int)BattleTags.get(boss, "portal_sign", 1L));
            // With 20 or more living NULL soldiers nearby the spawn is skipped, but portal_left
            // still counts down, so a capped wave ends early instead of stalling.
            if (nearbyCount(level, boss) < 20) NullPortal.spawn(level, boss, boss.method_5968(), gate, left);
            BattleTags.set(boss, "portal_left", left - 1);
        }
        // A new 10-soldier portal is tried only once the wave has drained, on ticks that are
        // multiples of 40, and only when fewer than 5 NULL soldiers remain. Because left was read
        // before the decrement, a wave that just reached 0 waits until a later call.
        if (left == 0 && boss.field_6012 % 40 == 0 && nearbyCount(level, boss) < 5) portal(boss, level, 10);
    }

    public static int nearbyCount(class_3218 level, class_1528 boss) {
        // Counts living NULL-faction soldiers in the area regardless of their owner, not only this
        // boss's soldiers.
        return level.method_8390(FactionSoldier.class, boss.method_5829().method_1014(128.0),
                soldier -> soldier.method_5805() && soldier.faction() == FactionSoldier.NULL).size();
    }

    public static void volley(class_1528 boss, class_3218 level) {
        // The target falls back from method_5968 to method_6065. If a target exists but
        // BattleRules.canDamage refuses it, no skulls fire and volleys is not incremented. With no
        // target, the rings centre 5 blocks below the boss.
        class_1309 target = boss.method_5968();
        if (target == null) target = boss.method_6065();
        if (target != null && !BattleRules.canDamage(boss, target)) return;
        class_243 center = target == null ? boss.method_73189().method_1031(0.0, -5.0, 0.0) : target.method_73189();
        int rings = CannonSettings.get(level).witherRings();
        for (int ring = 0; ring < rings; ring++) {
            // Ring r has radius 4 × (r + 1), giving 4, 8, 12 and so on. Each skull starts 32
            // blocks above the centre, capped 2 below method_31600, with a downward velocity of
            // 1.5.
            int amount = CannonSettings.skullsInRing(ring);
            for (int index = 0; index < amount; index++) {
                double angle = Math.PI * 2.0 * index / amount; // skulls evenly spaced around the ring
                class_1687 skull = new class_1687(level, boss, new class_243(0.0, -1.0, 0.0));
                skull.method_5814(center.field_1352 + Math.cos(angle) * (ring + 1) * 4.0,
                        Math.min(level.method_31600() - 2, center.field_1351 + 32.0),
                        center.field_1350 + Math.sin(angle) * (ring + 1) * 4.0);
                skull.method_18800(0.0, -1.5, 0.0);
                skull.method_5780("uu_null_skull_cannon");
                level.method_8649(skull);
            }
        }
        BattleTags.set(boss, "volleys", BattleTags.get(boss, "volleys", 0L) + 1);
    }

    private static void portal(class_1528 boss, class_3218 level, int count) {
        // If Reinforcements.ground finds no spot, nothing is stored and portal_left keeps its
        // previous value.
        class_243 ground = Reinforcements.ground(level, boss.method_73189(), 5.0, 0.0);
        if (ground == null) return;
        NullPortal.Gate gate = NullPortal.open(level, boss, ground,
                "uu_portal_owner=" + boss.method_5667(), 40 + count * 4);
        BattleTags.set(boss, "portal_pos", gate.origin().method_10063());
        BattleTags.set(boss, "portal_left", count);
        BattleTags.set(boss, "portal_axis", gate.normalX() ? 1L : 0L);
        BattleTags.set(boss, "portal_sign", gate.sign());
        BattleTags.set(boss, "portal_ready", level.method_75260() + 20);
    }

    public static void retire(class_1528 boss) {
        if (!(boss.method_73183() instanceof class_3218 level)) return;
        // The boss id string goes into retiredArmies, and method_80 is then called on the same
        // ledger.
        BattleLedger.get(level).retiredArmies.add(boss.method_5667().toString());
        BattleLedger.get(level).method_80();
        BattleTags.set(boss, "portal_left", 0L);
        // Bring the next skull volley forward to at most five seconds away.
        BattleTags.set(boss, "next_skull", Math.min(BattleTags.get(boss, "next_skull", Long.MAX_VALUE),
                level.method_75260() + 100));
        // A snapshot is iterated, so the removals below do not act on the collection being walked.
        for (class_1297 entity : ImmutableList.copyOf(level.method_27909())) {
            // Soldiers whose ownerId equals this boss's id go through method_5768(level). Any
            // entity carrying this boss's uu_portal_owner tag, including its portal displays, goes
            // through method_31472.
            if (entity instanceof FactionSoldier soldier && boss.method_5667().equals(soldier.ownerId()))
                soldier.method_5768(level);
            if (entity.method_5752().contains("uu_portal_owner=" + boss.method_5667()))
                entity.method_31472();
        }
    }

    private NullArmy() {}
}
