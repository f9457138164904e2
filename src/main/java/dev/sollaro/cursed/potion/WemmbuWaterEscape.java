/*
 * Picks a nearby spot above the player that is fluid-free, has room above it and can be seen from
 * the eyes, and caches it for 12 ticks. It scores candidates on rings of radius 0, 3, 6 and 10
 * blocks around the player and prefers short horizontal distance over height.
 */
package dev.sollaro.cursed.potion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_746;

/** Finds a nearby, visible, fluid-free spot the player can head for to leave water. */
@Environment(EnvType.CLIENT)
public final class WemmbuWaterEscape {
    private static class_243 exit;
    /**
     * Starts far in the past so the first call always searches; reset() restores this state.
     */
    private static int searched = -100;
    public static void reset() { exit = null; searched = -100; }
    public static class_243 aim(class_746 player, int tick) {
        if (exit != null && tick - searched < 12) return exit;
        searched = tick;
        class_243 best = null;
        double score = Double.MAX_VALUE;
        // Radius 0 checks only the player's own column; the other rings each check eight
        // directions 45 degrees apart.
        for (int radius : new int[] {0, 3, 6, 10}) {
            for (int side = 0; side < (radius == 0 ? 1 : 8); side++) {
                double angle = side * Math.PI / 4.0;
                class_2338 base = class_2338.method_49637(player.method_23317() + Math.cos(angle) * radius, player.method_23318(), player.method_23321() + Math.sin(angle) * radius);
                if (!player.method_73183().method_22340(base)) continue;
                for (int dy = 0; dy <= 40; dy++) {
                    class_2338 pos = base.method_10086(dy);
                    // Blocks holding fluid are climbed through; the first fluid-free block ends
                    // the column if it has collision, and is skipped if the block above it has
                    // collision.
                    if (!player.method_73183().method_8316(pos).method_15769()) continue;
                    if (!player.method_73183().method_8320(pos).method_26220(player.method_73183(), pos).method_1110()) break;
                    if (!player.method_73183().method_8320(pos.method_10084()).method_26220(player.method_73183(), pos.method_10084()).method_1110()) continue;
                    class_243 top = class_243.method_24953(pos).method_1031(0, 0.75, 0);
                    class_239 hit = player.method_73183().method_17742(new class_3959(player.method_33571(), top, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
                    // The ray from the eyes to 0.75 above the block centre must miss everything,
                    // so the spot is in view.
                    if (hit.method_17783() != class_239.class_240.field_1333) continue;
                    // Height costs less than distance: radius 3 at 2 up costs 9.6, the same as
                    // straight up 8 blocks; on a tie the first one found wins.
                    double cost = radius * radius + dy * dy * 0.15;
                    if (cost < score) { score = cost; best = top; }
                    break;
                }
            }
        }
        // With no candidate, the aim is 4 blocks along the look direction, flattened, and 6 blocks
        // up.
        exit = best == null ? player.method_73189().method_1019(player.method_5720().method_18805(4, 0, 4)).method_1031(0, 6, 0) : best;
        return exit;
    }
    private WemmbuWaterEscape() {}
}
