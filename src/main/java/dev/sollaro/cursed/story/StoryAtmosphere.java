package dev.sollaro.cursed.story;

import dev.sollaro.cursed.farlands.FarlandsAtlasClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

/** Client-side mist: a strength for the camera position and drifting particles around the player. */
@Environment(EnvType.CLIENT)
public final class StoryAtmosphere {
    private StoryAtmosphere() {}

    /** 0 outside the mist, rising across 48 blocks from the box edge to 1. Distance is to the box edge,
     *  because the mist is an area rather than a point. */
    public static float mistWeight(double x, double z) {
        // The box spans x 1,999,000..2,001,000 and z -2,001,000..-1,999,000, matching
        // StoryLayout's mist constants.
        if (!StoryLayout.mist(x, z)) return 0;
        // Distance to the nearest side. For example, 24 blocks inside gives a weight of 0.5.
        double edge = Math.min(Math.min(x - 1_999_000, 2_001_000 - x), Math.min(z + 2_001_000, -1_999_000 - z));
        return class_3532.method_15363((float) (edge / 48), 0, 1);
    }

    /** The mist weight at the camera, only in the overworld on a supported server. */
    public static float strength() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || !mc.field_1687.method_27983().equals(class_1937.field_25179)
                || !FarlandsAtlasClient.supportedServer()) return 0;
        // Uses the camera position, not the player, so a detached camera sees its own mist.
        class_243 pos = mc.field_1773.method_19418().method_71156();
        return mistWeight(pos.field_1352, pos.field_1350);
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // A weight above 0.15 means more than about 7 blocks inside the box.
            if (mc.field_1687 == null || mc.field_1724 == null || mc.method_1493() || strength() <= 0.15) return;
            // Five particles per tick in a 28 × 28 square around the player, 2 to 11 blocks above,
            // drifting down and toward negative x.
            for (int i = 0; i < 5; i++) {
                class_5819 r = mc.field_1687.field_9229;
                mc.field_1687.method_8406(class_2398.field_28013,
                        mc.field_1724.method_23317() + (r.method_43058() - 0.5) * 28,
                        mc.field_1724.method_23318() + 2 + r.method_43058() * 9,
                        mc.field_1724.method_23321() + (r.method_43058() - 0.5) * 28, -0.025, -0.03, 0);
            }
        });
    }
}
