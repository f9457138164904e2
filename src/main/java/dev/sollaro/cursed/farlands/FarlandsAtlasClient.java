/*
 * Client-side wiring for the far lands atlas. register binds the M key, stores the enabled flag
 * from each FarlandsStatusPayload and copies it into FarlandsAnomalies, and clears it on
 * disconnect. On every client tick it also shows an arrival message on entering the region and
 * handles key presses. available combines that flag with player, overworld and
 * FarlandsLayout.contains checks. MAP_KEY is null until register runs.
 */
package dev.sollaro.cursed.farlands;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class FarlandsAtlasClient {
    public static class_304 MAP_KEY;
    private static boolean serverEnabled;
    private static boolean wasInside;

    public static void register() {
        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("uu_cursed", "farlands"));
        MAP_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.uu_cursed.farlands_atlas", class_3675.class_307.field_1668, GLFW.GLFW_KEY_M, category
        ));
        ClientPlayNetworking.registerGlobalReceiver(FarlandsStatusPayload.TYPE, (payload, context) ->
            context.client().execute(() -> {
                serverEnabled = payload.enabled();
                FarlandsAnomalies.setClientEnabled(serverEnabled);
            })
        );
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Resetting on disconnect means a later server that sends no status payload starts out
            // disabled.
            serverEnabled = false;
            wasInside = false;
            FarlandsAnomalies.setClientEnabled(false);
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean inside = available(client);
            // The arrival message is sent only on the tick when the player goes from outside to
            // inside.
            if (inside && !wasInside && client.field_1724 != null)
                client.field_1724.method_7353(class_2561.method_43469("farlands.uu_cursed.arrived", MAP_KEY.method_16007()), true);
            wasInside = inside;
            // Drains every queued press; presses made while a screen is open are used up and
            // ignored.
            while (MAP_KEY.method_1436()) {
                if (client.field_1755 != null) continue;
                if (inside) client.method_1507(new FarlandsAtlasScreen());
                else if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43471("farlands.uu_cursed.unavailable"), true);
            }
        });
    }

    public static boolean supportedServer() {
        return serverEnabled;
    }

    public static boolean available(class_310 client) {
        return serverEnabled
            && client.field_1724 != null
            && client.field_1687 != null
            && client.field_1687.method_27983().equals(class_1937.field_25179)
            && FarlandsLayout.contains(client.field_1724.method_31477(), client.field_1724.method_31479());
    }

    private FarlandsAtlasClient() {}
}
