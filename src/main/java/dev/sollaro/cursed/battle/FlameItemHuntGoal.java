/*
 * Hunts living, visible item entities of two item kinds within 24 blocks, picks the nearest, and
 * burns it. A scan runs at most every 10 ticks. Beyond 4 blocks the mob approaches the item: a
 * ghast steers to a point 2 blocks above it, other mobs pathfind to it. Within 4 blocks each tick
 * counts toward burning. The 12th close tick shows an effect and removes the item. The goal stops
 * if the item becomes ineligible or moves 32 blocks away.
 */
package dev.sollaro.cursed.battle;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1542;
import net.minecraft.class_1571;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Sends a mob after nearby dropped items of two kinds and burns them away once it is close.
 */
public final class FlameItemHuntGoal extends class_1352 {
    private final class_1308 flame;
    private class_1542 target;
    private int burnTicks;
    /**
     * Tick before which method_6264 will not rescan.
     */
    private int scanAt;

    public FlameItemHuntGoal(class_1308 flame) {
        this.flame = flame;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    private boolean eligible(class_1542 item) {
        return item.method_5805() && (item.method_6983().method_31574(class_1802.field_8833) || item.method_6983().method_31574(class_1802.field_49814))
                && flame.method_6057(item);
    }

    public boolean method_6264() {
        if (flame.field_6012 < scanAt) return false;
        this.scanAt = flame.field_6012 + 10;
        this.target = flame.method_73183().method_8390(class_1542.class, flame.method_5829().method_1014(24),
                this::eligible).stream().min(Comparator.comparingDouble(flame::method_5858)).orElse(null);
        return target != null;
    }
    /**
     * 1024 is 32 squared.
     */
    public boolean method_6266() { return target != null && eligible(target) && flame.method_5858(target) < 1024; }
    public void method_6269() { this.burnTicks = 0; }
    public void method_6270() {
        this.target = null;
        this.burnTicks = 0;
        flame.method_5942().method_6340();
    }
    public boolean method_38846() { return true; }

    public void method_6268() {
        if (target == null || !(flame.method_73183() instanceof class_3218 level)) return;
        flame.method_5988().method_6226(target, 30, 30);
        // 16 is 4 squared; farther than 4 blocks, this tick only moves the mob.
        if (flame.method_5858(target) > 16) {
            if (flame instanceof class_1571) flame.method_5962().method_6239(target.method_23317(), target.method_23318() + 2, target.method_23321(), 1.0);
            else flame.method_5942().method_6335(target, 1.25);
            return;
        }
        burnTicks++;
        class_243 from = flame.method_33571();
        class_243 to = target.method_73189().method_1031(0, 0.2, 0);
        // Every third close tick, nine particles are spread along the line from the eyes to the
        // item, at steps of one eighth.
        if (burnTicks % 3 == 0) for (int i = 0; i <= 8; i++) {
            class_243 point = from.method_35590(to, i / 8.0);
            level.method_65096(class_2398.field_11240, point.field_1352, point.field_1351, point.field_1350, 1, 0.03, 0.03, 0.03, 0.01);
        }
        target.method_20803(40);
        // burnTicks resets in method_6269 and method_6270, so each item needs its own 12 close
        // ticks.
        if (burnTicks < 12) return;
        if (flame instanceof class_1571) {
            level.method_65096(class_2398.field_11236, to.field_1352, to.field_1351, to.field_1350, 1, 0, 0, 0, 0);
            level.method_8396(null, target.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15251, 0.65f, 1.1f);
        } else {
            level.method_65096(class_2398.field_11237, to.field_1352, to.field_1351, to.field_1350, 10, 0.2, 0.2, 0.2, 0.01);
            flame.method_5783(class_3417.field_14970, 0.8f, 1f);
        }
        target.method_31472();
        // Clearing the target makes method_6266 false, which ends the goal.
        target = null;
    }
}
