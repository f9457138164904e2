/*
 * While a Jaden drowned is in water with a valid target within 64 blocks, this goal launches it
 * toward the target with riptide impulses at most every 20 ticks. It keeps the goal for up to 44
 * ticks after leaving water, as long as it has not landed. While falling it records fall distance
 * and steers toward the target. It strikes on contact at most every 20 ticks.
 */
package dev.sollaro.cursed.gameplay;

import java.util.EnumSet;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1551;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3532;

public final class JadenWaterCombatGoal extends class_1352 {
    private final class_1551 drowned;
    /**
     * nextBoost, nextHit and lastWetTick are tick-counter values; highestY is the peak height
     * since the last launch.
     */
    private int nextBoost;
    private int nextHit;
    private int lastWetTick;
    private double highestY;

    public JadenWaterCombatGoal(class_1551 drowned) {
        this.drowned = drowned;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406,
                class_1352.class_4134.field_18407));
    }

    private class_1309 target() {
        class_1309 target = drowned.method_5968();
        // 4096 is 64 squared, so targets farther than 64 blocks are dropped.
        return target != null && target.method_5805()
                && (!(target instanceof class_1657 player)
                || (!player.method_68878() && !player.method_7325()))
                && drowned.method_5858(target) <= 4096.0 ? target : null;
    }

    @Override
    public boolean method_6264() {
        return DrownedGameplay.isJaden(drowned) && drowned.method_5799() && target() != null;
    }

    @Override
    public boolean method_6266() {
        // Out of water the goal holds only while airborne and within 45 ticks of last being wet,
        // so a leap stays under this goal's control.
        return DrownedGameplay.isJaden(drowned) && target() != null
                && (drowned.method_5799() || drowned.field_6012 - lastWetTick < 45 && !drowned.method_24828());
    }

    @Override
    public void method_6269() {
        nextBoost = 0;
        nextHit = 0;
        lastWetTick = drowned.field_6012;
        highestY = drowned.method_23318();
        drowned.method_5875(false);
        drowned.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() { return true; }

    @Override
    public void method_6268() {
        class_1309 target = target();
        if (target == null) return;

        drowned.method_5942().method_6340();
        drowned.method_6125(0.0F);
        // Head and eye rotation track the target each tick, limited to 30 degrees per step.
        drowned.method_5988().method_6226(target, 30.0F, 30.0F);

        if (drowned.method_5799()) lastWetTick = drowned.field_6012;
        // Center-to-center offset toward the target
        class_243 toward = target.method_73189().method_1031(0.0, target.method_17682() * 0.5, 0.0)
                .method_1020(drowned.method_73189().method_1031(0.0, drowned.method_17682() * 0.5, 0.0));
        // Launches need water, an expired cooldown and line of sight to the target.
        if (drowned.method_5799() && drowned.field_6012 >= nextBoost && drowned.method_6057(target)) {
            class_243 direction = toward.method_1029();
            // A mace holder within 4 blocks horizontally, whose fluid two blocks up reports empty
            // via method_15769, leaps nearly straight up at 1.6. Otherwise it shoots along the
            // offset at 1.8 with 0.12 extra lift.
            boolean surfaceLeap = DrownedGameplay.hasMace(drowned) && toward.method_37267() < 4.0
                    && drowned.method_73183().method_8316(drowned.method_24515().method_10086(2)).method_15769();
            class_243 impulse = surfaceLeap
                    ? new class_243(direction.field_1352 * 0.5, 1.6, direction.field_1350 * 0.5)
                    : direction.method_1021(1.8).method_1031(0.0, 0.12, 0.0);
            ((JadenDrownedAccess) drowned).uuCursedRiptide(12);
            drowned.method_18799(impulse);
            drowned.field_64356 = true;
            drowned.method_5783(class_3417.field_14717.comp_349(), 0.8F, 1.0F);
            nextBoost = drowned.field_6012 + 20;
            // highestY restarts at the launch point, so fall distance counts only from this leap's
            // peak.
            highestY = drowned.method_23318();
        }

        highestY = Math.max(highestY, drowned.method_23318());
        // While falling, field_6017 is the drop from the peak. Example: peak 70, now at 66 gives
        // 4.
        if (drowned.method_18798().field_1351 < 0.0) {
            drowned.field_6017 = Math.max(0.0, highestY - drowned.method_23318());
        }

        // Out of water and falling, horizontal speed is set to 20% of the offset, capped at 0.4
        // per axis; vertical speed is kept.
        if (!drowned.method_5799() && drowned.method_18798().field_1351 < 0.0) {
            class_243 velocity = drowned.method_18798();
            drowned.method_18799(new class_243(
                    class_3532.method_15350(toward.field_1352 * 0.2, -0.4, 0.4), velocity.field_1351,
                    class_3532.method_15350(toward.field_1350 * 0.2, -0.4, 0.4)));
        }

        // Contact means the box moved by the current velocity, grown by 0.25, touches the
        // target's. The 20-tick cooldown applies whichever attack runs.
        if (drowned.field_6012 >= nextHit
                && drowned.method_5829().method_18804(drowned.method_18798())
                .method_1014(0.25).method_994(target.method_5829())
                && drowned.method_6057(target)) {
            if (DrownedGameplay.hasMace(drowned)) {
                MobMaceAttack.hit(drowned, target, class_1268.field_5810);
            } else if (drowned.method_73183() instanceof class_3218 level) {
                drowned.method_6121(level, target);
            }
            nextHit = drowned.field_6012 + 20;
        }
    }

    @Override
    public void method_6270() {
        ((JadenDrownedAccess) drowned).uuCursedRiptide(0);
        // Clearing the riptide timer stops any boost still running when the goal ends.
        drowned.method_38785();
        drowned.method_5942().method_6340();
    }
}
