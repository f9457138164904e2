/*
 * Rewrites a single world column into part of a landmark when the column lies within six blocks of
 * the tree point at EchoSites.TREE_DEPTH on its echo site's axis. protectedColumn decides whether
 * a column belongs to it. apply calls protectedColumn first, then clears the column and layers a
 * mound, a canopy and a trunk according to the column's offset from that point.
 */
package dev.sollaro.cursed.farlands;

import java.util.Arrays;

import net.minecraft.class_2246;
import net.minecraft.class_2397;
import net.minecraft.class_2680;

/**
 * Replaces the columns around the echo site with a small oak tree standing on a grass mound.
 */
public final class FarlandsLandmarks {
    /**
     * A cheap square test on layout depth and tangent comes first, then the exact disc of radius 6
     * in axis coordinates; offsets 3 and 5 give 9 + 25 = 34 and pass, while 4 and 5 give 41 and
     * fail.
     */
    public static boolean protectedColumn(int x, int z) {
        int depth = FarlandsLayout.depth(x, z);
        if (Math.abs(depth - EchoSites.TREE_DEPTH) <= 6 && Math.abs((long) FarlandsLayout.tangent(x, z)) <= 6L) {
            var axis = EchoSites.axis(x, z);
            double depthOffset = axis.depth(x, z) - EchoSites.TREE_DEPTH;
            double tangentOffset = axis.tangent(x, z);
            return depthOffset * depthOffset + tangentOffset * tangentOffset <= 36;
        }
        return false;
    }

    /**
     * Fills and returns the same array it was given; columns outside the landmark come back
     * untouched.
     */
    public static class_2680[] apply(class_2680[] blocks, int x, int z) {
        if (!protectedColumn(x, z)) return blocks;
        var axis = EchoSites.axis(x, z);
        double depthOffset = axis.depth(x, z) - EchoSites.TREE_DEPTH;
        double tangentOffset = axis.tangent(x, z);
        double radius = Math.hypot(depthOffset, tangentOffset);
        // Every height becomes field_10124 first, so the column keeps none of its earlier terrain.
        Arrays.fill(blocks, class_2246.field_10124.method_9564());

        // Mound that slopes down away from the centre
        if (radius <= 5) {
            // The base rises as radius grows because the cast truncates: at the centre it spans y
            // 92 to 96, at radius 4.5 only 94 to 96, and y 96 always gets field_10219.
            for (int y = 92 + (int) (radius / 2); y <= 96; y++) {
                FarlandsTerrain.set(blocks, y, y == 96
                        ? class_2246.field_10219.method_9564()
                        : y >= 94 ? class_2246.field_10566.method_9564()
                        : class_2246.field_10340.method_9564());
            }
        }
        int roundedDepth = (int) Math.round(depthOffset);
        int roundedTangent = (int) Math.round(tangentOffset);
        // Persistent leaf canopy; corners are only filled on odd layers
        for (int y = 99; y <= 103; y++) {
            // Layers 99 to 101 cover a 5 by 5 square and 102 to 103 a 3 by 3; corner cells, where
            // both offsets equal the reach, are set only on 99, 101 and 103.
            int reach = y >= 102 ? 1 : 2;
            if (Math.abs(roundedDepth) <= reach && Math.abs(roundedTangent) <= reach
                    && (Math.abs(roundedDepth) != reach || Math.abs(roundedTangent) != reach || y % 2 != 0)) {
                FarlandsTerrain.set(blocks, y, class_2246.field_10503.method_9564()
                        .method_11657(class_2397.field_11200, true)
                        .method_11657(class_2397.field_11199, 1));
            }
        }
        // Only a column rounding to the centre gets the trunk; it is written after the canopy
        // loop, which also covered this column from 99 to 103.
        if (roundedDepth == 0 && roundedTangent == 0) {
            for (int y = 97; y <= 101; y++) {
                FarlandsTerrain.set(blocks, y, class_2246.field_10431.method_9564());
            }
        }
        return blocks;
    }

    private FarlandsLandmarks() {}
}
