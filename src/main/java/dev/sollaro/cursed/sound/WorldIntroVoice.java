package dev.sollaro.cursed.sound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Plays the world intro voice once after joining a world. */
@Environment(EnvType.CLIENT)
public final class WorldIntroVoice {
    /**
     * Set on join and cleared on disconnect. While set, it waits across calls until the conditions
     * in afterWorldFrame hold.
     */
    private static boolean pending;

    public static void register() {
        ClientPlayConnectionEvents.JOIN.register((class_634 handler, PacketSender sender,
                class_310 client) -> pending = true);
        ClientPlayConnectionEvents.DISCONNECT.register((class_634 handler, class_310 client)
                -> pending = false);
    }

    /** Waits until the world and player are loaded and no screen or overlay is open. */
    public static void afterWorldFrame() {
        class_310 client = class_310.method_1551();
        if (pending && client.field_1687 != null && client.field_1724 != null
                && client.field_1755 == null && client.method_18506() == null) {
            // Cleared before playing, so each join plays the intro at most once.
            pending = false;
            client.method_1483().method_4873(class_1109.method_4757(UUSounds.WORLD_INTRO, 1.0F, 1.0F));
        }
    }

    private WorldIntroVoice() {}
}
