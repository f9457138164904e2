/*
 * AI goal that sends a creeper toward the nearest crop StoryData tracks, using a radius argument
 * of 48, and calls method_7005(1) while halting once close. explode() then breaks tracked crops
 * around the creeper. Searches are throttled by retry, the goal holds while the crop block is
 * still class_2246.field_10293, and stopping resets the creeper and clears crop.
 */
package dev.sollaro.cursed.story;

import dev.sollaro.cursed.advancement.Challenges;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_1548;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Makes a creeper walk to the nearest tracked crop and light its fuse there. */
public final class CropSabotageGoal extends class_1352 {
    private final class_1548 creeper;
    private class_2338 crop;
    /**
     * Counts down across method_6264 calls; starting at 0 lets the first call search, after which
     * a search runs once every 40 calls.
     */
    private int retry;

    public CropSabotageGoal(class_1548 creeper) {
        this.creeper = creeper;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (--retry > 0 || !(creeper.method_73183() instanceof class_3218 level)) {
            return false;
        }
        retry = 40;
        // retry is reset before the search, so a miss also waits 40 calls.
        crop = StoryData.get(level).nearestCrop(level, creeper.method_24515(), 48);
        return crop != null;
    }

    @Override
    public boolean method_6266() {
        return crop != null
                && creeper.method_73183().method_8320(crop).method_27852(class_2246.field_10293);
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        // Value from method_1025 between the creeper's position and the crop block's center,
        // compared with 8.0 below.
        double distance = creeper.method_73189().method_1025(class_243.method_24953(crop));
        creeper.method_5988().method_20248(crop.method_10263() + 0.5, crop.method_10264(),
                crop.method_10260() + 0.5);
        if (distance < 8.0) {
            creeper.method_5942().method_6340();
            creeper.method_7005(1);
        } else {
            // Passing -1 while still far undoes an earlier 1 if the creeper has moved away again.
            creeper.method_7005(-1);
            creeper.method_5942().method_6337(crop.method_10263() + 0.5,
                    crop.method_10264(), crop.method_10260() + 0.5, 1.10);
        }
    }

    @Override
    public void method_6270() {
        creeper.method_7005(-1);
        creeper.method_5942().method_6340();
        crop = null;
    }

    public static void explode(class_1548 creeper) {
        if (!(creeper.method_73183() instanceof class_3218 level)) {
            return;
        }
        StoryData data = StoryData.get(level);
        class_2338 at = creeper.method_24515();
        int ruined = 0;
        if (level.method_64395().method_76185(class_1928.field_19388)) {
            // Checks a 9 by 7 by 9 box and counts positions whose method_10262 value to at is at
            // most 25, that are in data.crops, are still class_2246.field_10293, and for which
            // method_8651 returns true.
            for (class_2338 p : class_2338.method_10097(at.method_10069(-4, -3, -4), at.method_10069(4, 3, 4))) {
                if (p.method_10262(at) <= 25.0
                        && data.crops.contains(p.method_10063())
                        && level.method_8320(p).method_27852(class_2246.field_10293)
                        && level.method_8651(p, false, creeper)) {
                    ruined++;
                }
            }
        }
        // ruined stays 0 when the game rule check fails, so Challenges.witnessed is not called in
        // that case.
        if (ruined > 0) {
            Challenges.witnessed(creeper, "agricultural_warfare", 48.0);
        }
        // The particle, the sound and the method_31472 call happen whether or not any crop was
        // hit.
        level.method_65096(class_2398.field_11221, creeper.method_23317(),
                creeper.method_23318() + 0.5, creeper.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        level.method_8396(null, at, class_3417.field_15152.comp_349(), class_3419.field_15251, 2.0F, 1.0F);
        creeper.method_31472();
    }
}
