/*
 * Makes a passive allied mob defend against whatever HeroAlliances.threat reports. The goal runs
 * while the mob is passive and has a threat. Each update turns the mob's look toward the threat
 * and then branches on mob type. Parrots fly to a point above the threat and call an orbital
 * strike on a 200-tick cooldown. Every other mob paths to the threat and lands a melee hit on a
 * 20-tick cooldown, and an axolotl holding the cannon item fires it once.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.gameplay.OrbitalStrike;
import dev.sollaro.cursed.gameplay.ParrotAirstrike;
import dev.sollaro.cursed.item.UUItems;

import java.util.EnumSet;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1451;
import net.minecraft.class_1453;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5762;

public final class HeroPassiveGuardGoal extends class_1352 {
    private final class_1308 mob;
    /**
     * Level-time ticks at or after which the next melee hit or parrot strike may happen. Both
     * start at 0, so the first of each is allowed at once.
     */
    private long attackAt, orbitalAt;

    public HeroPassiveGuardGoal(class_1308 mob) {
        this.mob = mob;
        // Declares the two control flags this goal claims while it runs.
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        return HeroAlliances.passive(mob) && HeroAlliances.threat(mob) != null;
    }

    @Override
    public boolean method_6266() {
        // Same test as starting, so the goal ends on the first check where the mob is no longer
        // passive or the threat is gone.
        return method_6264();
    }

    @Override
    public void method_6268() {
        class_1309 target = HeroAlliances.threat(mob);
        // The threat is read again because it can be gone by this point. The level must be a
        // server level because the strikes and damage below take it.
        if (target == null || !(mob.method_73183() instanceof class_3218 level)) return;
        mob.method_5988().method_6226(target, 30.0F, 30.0F);
        // The aim point is the centre of the target's bounding box.
        class_243 aim = target.method_5829().method_1005();
        if (mob instanceof class_1453 parrot) {
            // Parrots hover high above the threat and call in orbital strikes
            class_243 waypoint = aim.method_1031(0.0, 17.0, 0.0);
            // The current path is dropped so navigation does not fight the direct move order
            // below.
            mob.method_5942().method_6340();
            mob.method_5962().method_6239(waypoint.field_1352, waypoint.field_1351, waypoint.field_1350, 1.4);
            class_243 surface = ParrotAirstrike.surfaceBelow(parrot);
            // A strike needs the cooldown to have passed, ParrotAirstrike.eligible to accept the
            // surface below, and a squared distance under 2304, that is within 48 blocks.
            if (level.method_75260() >= orbitalAt && ParrotAirstrike.eligible(parrot, surface)
                    && parrot.method_5858(target) < 48.0 * 48.0) {
                // The cooldown is set before firing, so this goal fires at most one strike per 200
                // ticks.
                orbitalAt = level.method_75260() + 200L;
                OrbitalStrike.fire(level, parrot, target.method_73189());
            }
            // Parrots never path to or melee the target; the rest of the method serves other mobs.
            return;
        }
        mob.method_5942().method_6335(target, 1.25);
        // Fires only when squared distance is from 36 up to but not including 1024 (6 to 32
        // blocks) and the target is in sight. Example: a target 5 blocks away gives 25, which is
        // below 36, so there is no shot.
        if (mob instanceof class_5762 axolotl
                && axolotl.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)
                && !axolotl.method_5752().contains("uu_cursed.axolotl_orbital_spent")
                && mob.method_5858(target) >= 6.0 * 6.0
                && mob.method_5858(target) < 32.0 * 32.0
                && mob.method_6057(target)) {
            // The cannon is single-use: tag the axolotl and take the item away
            axolotl.method_5780("uu_cursed.axolotl_orbital_spent");
            // Replaces the held cannon with an empty stack, so the held-item check also fails next
            // time.
            axolotl.method_5673(class_1304.field_6173, class_1799.field_8037);
            OrbitalStrike.fire(level, axolotl, target.method_73189());
        }
        // A melee hit needs the cooldown to have passed, line of sight, and the mob's box grown by
        // 0.65 on each side to overlap the target's box.
        if (level.method_75260() >= attackAt && mob.method_6057(target)
                && mob.method_5829().method_1014(0.65).method_994(target.method_5829())) {
            attackAt = level.method_75260() + 20L;
            // Deals 4 damage for class_1451 mobs and 3 for any other, using a damage source built
            // from this mob.
            target.method_64397(level, mob.method_48923().method_48812(mob),
                    mob instanceof class_1451 ? 4.0F : 3.0F);
            mob.method_6104(class_1268.field_5808);
        }
    }

    @Override
    public void method_6270() {
        // Drops the path when the goal ends so the mob does not keep heading to the last threat.
        mob.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() {
        return true;
    }
}
