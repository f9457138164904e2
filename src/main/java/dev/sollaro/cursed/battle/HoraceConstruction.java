/*
 * Has a class_4466 occasionally place a class_2246.field_20421 block near itself when no
 * field_20421 or field_20422 block is in the surrounding search box, then gives the bee that
 * position. tick keeps a per-bee due time under BattleTags "hive_at". The first eligible call only
 * schedules it. A call at or after the due time reschedules and then tries up to 24 random spots,
 * stopping at the first placement.
 */
package dev.sollaro.cursed.battle;

import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4466;
import net.minecraft.class_4481;

public final class HoraceConstruction {
    /** Now and then places an empty beehive at a free spot near the bee when no hive or nest is close. */
    public static void tick(class_4466 bee, class_3218 level) {
        // Checks run only on ticks where field_6012 is a multiple of 20, and only while the
        // level's class_1928.field_19388 rule is on.
        if (bee.method_5987() || !bee.method_5805() || bee.field_6012 % 20 != 0
                || !level.method_64395().method_76185(class_1928.field_19388)) return;
        long due = BattleTags.get(bee, "hive_at", -1L);
        if (due < 0) {
            // The first pass only schedules: the due time is 300 ticks plus method_43048(600) from
            // now.
            BattleTags.set(bee, "hive_at", level.method_75260() + 300L + bee.method_59922().method_43048(600));
            return;
        }
        if (level.method_75260() < due) return;
        // Rescheduling 1200 ticks ahead happens before the search, so a round of 24 failed
        // attempts waits that long instead of retrying on the next 20-tick check.
        BattleTags.set(bee, "hive_at", level.method_75260() + 1200L);
        for (int attempt = 0; attempt < 24; attempt++) {
            // Each offset subtracts half its bound (8, 4, 8), so candidates are centred on the
            // bee's position.
            class_2338 position = bee.method_24515().method_10069(bee.method_59922().method_43048(17) - 8,
                    bee.method_59922().method_43048(9) - 4, bee.method_59922().method_43048(17) - 8);
            // The spot, and its neighbour in the bee's method_5735 direction, must both pass
            // method_22347, and the spot must pass method_22340.
            if (!level.method_22340(position) || !level.method_22347(position)
                    || !level.method_22347(position.method_10093(bee.method_5735()))) continue;
            class_2680 floor = level.method_8320(position.method_10074());
            // A spot is skipped only when the block above fails method_51367 and the block below
            // also fails method_26206 on its class_2350.field_11036 face.
            if (!level.method_8320(position.method_10084()).method_51367()
                    && !floor.method_26206(level, position.method_10074(), class_2350.field_11036)) continue;
            boolean nearby = false;
            // Scans the box 8 blocks horizontally and 4 vertically around the candidate and
            // rejects the spot on the first field_20421 or field_20422 found.
            for (class_2338 near : class_2338.method_10097(position.method_10069(-8, -4, -8), position.method_10069(8, 4, 8)))
                if (level.method_8320(near).method_27852(class_2246.field_20421) || level.method_8320(near).method_27852(class_2246.field_20422)) {
                    nearby = true;
                    break;
                }
            if (nearby) continue;
            // The new block faces the bee's method_5735 direction, the same side whose neighbour
            // was required free.
            class_2680 hive = class_2246.field_20421.method_9564()
                    .method_11657(class_4481.field_20419, bee.method_5735());
            level.method_8652(position, hive, 3);
            // After placement the bee receives the position through method_57301 and
            // method_21807(200). The method then returns, so at most one block is placed per due
            // time.
            bee.method_57301(position);
            bee.method_21807(200);
            return;
        }
    }

    private HoraceConstruction() {}
}
