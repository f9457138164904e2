/*
 * Chooses a block position near a player that lies close to as many threats as possible, or
 * returns null. Threats are the given target plus up to 24 nearby class_1308 mobs, nearest first,
 * that pass HeroControl.valid and WemmbuControl.threat. Each cell of a 9-by-9 grid at the player's
 * level and one below is filtered by distance, block, support, entity and line-of-sight tests,
 * then scored against those threats.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.potion.WemmbuControl;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1701;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;

final class FlameCartPlacement {
    static class_2338 choose(class_3222 p, class_1309 target) {
        class_3218 level = p.method_51469();
        ArrayList<class_1309> threats = new ArrayList<>();
        threats.add(target);
        level.method_8390(class_1308.class, p.method_5829().method_1014(12),
                        m -> m != target && HeroControl.valid(p, m) && WemmbuControl.threat(p, m))
                .stream().sorted(Comparator.comparingDouble(p::method_5858)).limit(24)
                .forEach(threats::add);

        class_2338 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) for (int dy = 0; dy >= -1; dy--) {
            class_2338 pos = p.method_24515().method_10069(dx, dy, dz);
            class_243 point = class_243.method_24955(pos).method_1031(0, 0.4, 0);
            double distance = p.method_73189().method_1020(point).method_37268();
            // distance is squared. The point must be at least 2.6 from method_73189 and at most 4
            // from it (16 is 4 squared), and within 4.5 of method_33571 (20.25 is 4.5 squared).
            if (distance < 2.6 * 2.6 || distance > 16 || p.method_33571().method_1025(point) > 20.25) continue;

            class_2680 state = level.method_8320(pos);
            if (!(state.method_27852(class_2246.field_10167) || state.method_45474())) continue;
            // A cell is also rejected if a class_1701 that has not been removed sits within 0.3 of
            // it. It is rejected too if the ray trace from method_33571 reports anything but
            // field_1333, or if clearShot finds a living entity in the way.
            if (!level.method_8320(pos.method_10084()).method_45474()
                    || !level.method_8320(pos.method_10074()).method_26206(level, pos.method_10074(), class_2350.field_11036)
                    || !level.method_8390(class_1701.class, new class_238(pos).method_1014(0.3), e -> !e.method_31481()).isEmpty()
                    || level.method_17742(new class_3959(p.method_33571(), point, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, p)).method_17783() != class_239.class_240.field_1333
                    || !clearShot(p, point)) continue;

            double score = 0;
            int covered = 0;
            for (class_1309 threat : threats) {
                // where the threat is expected to be a few ticks ahead
                double threatDistance = threat.method_73189().method_1019(threat.method_18798().method_1021(3)).method_1022(point);
                if (threatDistance < 5) {
                    covered++;
                    // A threat 2 away adds 8 + (5 - 2) * 2 = 14, and one at 4.9 adds 8.2, so every
                    // covered threat is worth at least 8.
                    score += 8 + (5 - threatDistance) * 2;
                }
            }
            if (covered == 0) continue;
            // The penalty favours a range near 3.8: a cell at range 4 loses 0.4 and one at 2.6
            // loses 2.4. Because the comparison is strict, ties keep the cell found first.
            score -= Math.abs(Math.sqrt(distance) - 3.8) * 2;
            if (score > bestScore) {
                bestScore = score;
                best = pos;
            }
        }
        return best;
    }

    /**
     * Gathers living entities other than p within the segment's bounding box grown by 0.2. The
     * shot fails if the segment hits any of their boxes grown by 0.15, as tested by method_992.
     */
    static boolean clearShot(class_3222 p, class_243 point) {
        class_243 from = p.method_33571();
        return p.method_51469().method_8390(class_1309.class, new class_238(from, point).method_1014(0.2),
                        e -> e != p && e.method_5805()).stream()
                .noneMatch(e -> e.method_5829().method_1014(0.15).method_992(from, point).isPresent());
    }

    private FlameCartPlacement() {
    }
}
