/*
 * Decides whether firework boosting is blocked for an entity, keeping a client copy of the
 * server's enabled flag for levels that are not server levels.
 */
package dev.sollaro.cursed.farlands;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

public final class FarlandsAnomalies {
    public static final int ROCKET_CUTOFF = 500;
    private static volatile boolean clientEnabled;

    public static void setClientEnabled(boolean enabled) {
        clientEnabled = enabled;
    }

    // Firework boosts are disabled deep in the overworld farlands while the feature is on
    public static boolean suppressRocketBoost(class_1309 rider) {
        class_1937 level = rider.method_73183();
        if (!level.method_27983().equals(class_1937.field_25179)) return false;
        // Client levels fall back to the flag from the last status payload, and server levels ask
        // FarlandsWorlds.
        if (FarlandsLayout.depth(rider.method_31477(), rider.method_31479()) < ROCKET_CUTOFF) return false;
        return level instanceof class_3218 server ? FarlandsWorlds.enabled(server) : clientEnabled;
    }

    private FarlandsAnomalies() {}
}
