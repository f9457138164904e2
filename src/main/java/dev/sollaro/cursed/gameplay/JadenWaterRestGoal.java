/*
 * A goal for a Jaden drowned that has no target and lacks the "uu_cursed.jaden_flying" command
 * tag. In water it holds the mob still. On the ground it looks for nearby water it has a complete
 * path to and walks there. method_6264 stores the found path and method_6269 consumes it, so they
 * must run in that order; a null path means the mob was already in water. searchAt throttles the
 * land search and startedAt caps the walk.
 */
package dev.sollaro.cursed.gameplay;

import java.util.EnumSet;

import net.minecraft.class_11;
import net.minecraft.class_1352;
import net.minecraft.class_1551;
import net.minecraft.class_2338;
import net.minecraft.class_3486;

public final class JadenWaterRestGoal extends class_1352 {
    private final class_1551 drowned;
    private class_11 path;
    private int searchAt;
    private int startedAt;

    public JadenWaterRestGoal(class_1551 drowned) {
        this.drowned = drowned;
        // Declares only the class_4134.field_18405 control flag.
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    /**
     * Shared by start and continue, so gaining a target, the flying tag or losing Jaden status
     * ends the goal.
     */
    private boolean resting() {
        return DrownedGameplay.isJaden(this.drowned) && this.drowned.method_5968() == null
            && !this.drowned.method_5752().contains("uu_cursed.jaden_flying");
    }

    @Override
    public boolean method_6264() {
        if (!resting()) return false;
        // Clearing path makes method_6269 call method_6340 instead of following a stale path.
        if (this.drowned.method_5799()) { this.path = null; return true; }
        // On land, search for reachable nearby water only every few seconds.
        if (!this.drowned.method_24828() || this.drowned.field_6012 < this.searchAt) return false;
        // Set before scanning, so a failed scan also waits 80 more of field_6012.
        this.searchAt = this.drowned.field_6012 + 80;
        class_2338 center = this.drowned.method_24515();
        // Square rings of growing radius skip interior cells, so nearer water is found first;
        // radius r visits 8r columns (8 at r=1, 624 over all 12 rings), each at 6 heights from -3
        // to +2.
        for (int radius = 1; radius <= 12; radius++) for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
            if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
            for (int y = -3; y <= 2; y++) {
                class_2338 pos = center.method_10069(x, y, z);
                if (!this.drowned.method_73183().method_8316(pos).method_15767(class_3486.field_15517)) continue;
                class_11 candidate = this.drowned.method_5942().method_6348(pos, 0);
                // Paths whose method_21655 is false are skipped and scanning continues.
                if (candidate != null && candidate.method_21655()) { this.path = candidate; return true; }
            }
        }
        return false;
    }

    @Override
    public void method_6269() {
        this.startedAt = this.drowned.field_6012;
        if (this.path != null) this.drowned.method_5942().method_6334(this.path, 1);
        else this.drowned.method_5942().method_6340();
    }

    @Override
    public boolean method_6266() {
        // In water it continues while resting. On land it stops after 200 of field_6012 from start
        // or once method_6357 is true, because && binds tighter than ||.
        return resting() && (this.drowned.method_5799() || this.drowned.field_6012 - this.startedAt < 200
            && !this.drowned.method_5942().method_6357());
    }

    @Override
    public void method_6268() {
        // Stay in place once back in the water.
        if (this.drowned.method_5799()) this.drowned.method_5942().method_6340();
    }

    @Override
    public void method_6270() {
        // Navigation halts whenever the goal ends, so the walk does not outlast it.
        this.drowned.method_5942().method_6340();
    }
}
