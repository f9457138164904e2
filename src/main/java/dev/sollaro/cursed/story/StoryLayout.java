package dev.sollaro.cursed.story;

import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsLayout;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** Fixed places of the story: the mist box, the forest on each farlands axis and the rift band. */
public final class StoryLayout {
    public static final class_5321<class_1937> UNDERWORLD = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60654("uu_cursed:underworld"));

    /** Centre and side length of the mist box. */
    public static final int MIST_X = 2_000_000, MIST_Z = -2_000_000, MIST_SIZE = 2000;

    /**
     * FOREST_Y and a radius just over PortalForest's 127-block island must stay in step with that
     * class.
     */
    public static final int FOREST_DEPTH = 1000, FOREST_SIDE = 300, FOREST_RADIUS = 128, FOREST_Y = 194;
    /** Depth band of the rift along an axis, and its height. */
    public static final int RIFT_START = 800, RIFT_LENGTH = 70, RIFT_Y = 184;

    public static boolean mist(double x, double z) {
        return x >= MIST_X - MIST_SIZE / 2 && x < MIST_X + MIST_SIZE / 2
                && z >= MIST_Z - MIST_SIZE / 2 && z < MIST_Z + MIST_SIZE / 2;
    }

    public static boolean underworld(class_1937 level) { return level.method_27983().equals(UNDERWORLD); }

    /**
     * The point 100 blocks before depth 0 on the axis.
     */
    public static class_2338 farlandsEntry(EchoSites.Axis axis) { return class_2338.method_49638(axis.point(-100, 0, 0)); }

    /** The forest centre on the given axis. */
    public static class_243 forest(EchoSites.Axis axis) { return axis.point(FOREST_DEPTH, FOREST_SIDE, FOREST_Y); }

    /**
     * The cheap depth test rejects most positions before the axis lookup. Returns null outside
     * every forest disc.
     */
    public static EchoSites.Axis forestAt(int x, int z) {
        if (Math.abs(FarlandsLayout.depth(x, z) - FOREST_DEPTH) > FOREST_RADIUS) return null;
        EchoSites.Axis axis = EchoSites.axis(x, z);
        class_243 center = forest(axis);
        return Math.hypot(x - center.field_1352, z - center.field_1350) <= FOREST_RADIUS ? axis : null;
    }

    public static boolean rift(int x, int z) {
        int d = FarlandsLayout.depth(x, z);
        // Depths 800..869.
        return d >= RIFT_START && d < RIFT_START + RIFT_LENGTH;
    }

    private StoryLayout() {}
}
