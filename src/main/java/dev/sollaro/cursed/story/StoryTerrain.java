/*
 * Rewrites generated block columns that fall inside the story areas and leaves every other column
 * untouched. protectedColumn reports whether a column belongs to the rift or to a forest, using
 * the same StoryLayout tests that apply uses to choose its branch. Rift columns are cleared and
 * stamped with OrbitalBlueprint in coordinates along and across the site axis. Forest columns get
 * a rebuilt layered floor at PortalForest's height, blended toward the existing surface near the
 * edge, before PortalForest decorates them.
 */
package dev.sollaro.cursed.story;

import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsTerrain;

import java.util.Arrays;

import net.minecraft.class_2246;
import net.minecraft.class_2680;

/** Worldgen overrides for protected story columns: the rift and the portal forest. */
public final class StoryTerrain {
    public static boolean protectedColumn(int x, int z) {
        return StoryLayout.rift(x, z) || StoryLayout.forestAt(x, z) != null;
    }

    public static class_2680[] apply(class_2680[] column, int x, int z, long seed) {
        if (StoryLayout.rift(x, z)) {
            Arrays.fill(column, class_2246.field_10124.method_9564());
            EchoSites.Axis axis = EchoSites.axis(x, z);
            int u = (int) Math.round(axis.tangent(x, z));
            // The depth is shifted so that the blueprint centre sits at depth zero, and its sign
            // is flipped when passed on.
            int v = (int) Math.round(axis.depth(x, z)) - OrbitalBlueprint.CENTER;
            OrbitalBlueprint.apply(column, u, -v, axis);
            return column;
        }
        EchoSites.Axis axis = StoryLayout.forestAt(x, z);
        if (axis == null) return column;
        double u = axis.tangent(x, z) - StoryLayout.FOREST_SIDE;
        double v = axis.depth(x, z) - StoryLayout.FOREST_DEPTH;
        double r = Math.hypot(u, v);
        int floor = forestHeight(u, v);
        int original = floor;
        // Blend the forest floor into the existing terrain near the forest edge.
        if (r > 104.0) {
            // The column array is indexed from y = -64, so y maps to index y + 64; if no non-empty
            // block is found from 319 down to 60, original keeps the forest height and the blend
            // changes nothing.
            for (int y = 319; y >= 60; --y) {
                if (!column[y + 64].method_26215()) { original = y; break; }
            }
            // The weight t runs from 1 at r = 104 to 0 at r = 128; for example, original 70,
            // forest 90 and r = 116 give t = 0.5 and a floor of 80.
            double t = (128.0 - r) / 24.0;
            floor = (int) Math.round(original * (1.0 - t) + floor * t);
        }
        Arrays.fill(column, class_2246.field_10124.method_9564());
        // Every block from -64 up to the floor is filled: the floor block takes one state, the
        // three below it a second, and everything deeper a third.
        for (int y = -64; y <= floor; ++y) FarlandsTerrain.set(column, y,
            y == floor ? class_2246.field_10219.method_9564()
            : y >= floor - 3 ? class_2246.field_10566.method_9564()
            : class_2246.field_10340.method_9564());
        PortalForest.apply(column, (int) Math.round(u), (int) Math.round(v), axis);
        return column;
    }

    public static int forestHeight(double u, double v) {
        return PortalForest.height((int) Math.round(u), (int) Math.round(v));
    }

    private StoryTerrain() {
    }
}
