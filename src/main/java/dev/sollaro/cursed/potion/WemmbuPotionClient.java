/*
 * Keeps the client-side copy of the Wemmbu state the server sends, and wires the client hooks that
 * use it. register adds two key bindings. It also adds a receiver that copies each State payload
 * into the static fields on the client thread and reacts to transitions. Finally it adds a
 * disconnect handler that clears that state and an end-of-tick hook that opens the ability screen
 * and ticks WemmbuPilot. send forwards a Control action only when the connection accepts that
 * payload type.
 */
package dev.sollaro.cursed.potion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_12079;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_7920;
import net.minecraft.class_8685;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class WemmbuPotionClient {
    /**
     * Built once, when the class loads, from the uu_cursed:echo/wemmbu identifier.
     */
    public static final class_8685 SKIN = class_8685.method_74884(
        new class_12079.class_10726(class_2960.method_60654("uu_cursed:echo/wemmbu")),
        null,
        null,
        class_7920.field_41123);
    public static class_304 LOCK;
    public static class_304 ABILITY;
    public static int mode;
    /**
     * -1 means no target; WemmbuPilotCamera uses targetPosition as a fallback only when this is 0
     * or above.
     */
    public static int target = -1;
    /**
     * The last transition serial seen. A transition payload with the same serial is ignored, so a
     * repeat does not reopen the screen.
     */
    public static int serial;
    public static boolean ready;
    public static boolean healing;
    public static boolean retreating;
    public static boolean unlocked;
    public static class_243 targetPosition = class_243.field_1353;
    public static class_243 targetVelocity = class_243.field_1353;
    public static float targetHeight = 1.8F;
    public static boolean confined;
    public static int cannonState;
    public static class_243 cannonCenter = class_243.field_1353;

    public static void register() {
        var category = class_304.class_11900.method_74698(class_2960.method_60654("uu_cursed:wemmbu"));
        LOCK = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.uu_cursed.wemmbu_target", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, category));
        ABILITY = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.uu_cursed.wemmbu_ability", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, category));
        // The handler hops onto the client thread with execute before writing, so all of a
        // payload's fields are set in one task on that thread.
        ClientPlayNetworking.registerGlobalReceiver(WemmbuNetworking.State.TYPE, (payload, context) -> context.client().execute(() -> {
            unlocked = payload.unlocked();
            mode = payload.mode();
            target = payload.target();
            ready = payload.ready();
            healing = payload.healing();
            retreating = payload.retreating();
            targetPosition = payload.targetPosition();
            targetVelocity = payload.targetVelocity();
            targetHeight = payload.targetHeight();
            confined = payload.confined();
            cannonState = payload.cannonState();
            cannonCenter = payload.cannonCenter();
            // The player's form is given the mode only while ready, and 0 otherwise.
            if (context.client().field_1724 instanceof WemmbuForm form) {
                form.uuWemmbuMode(ready ? mode : 0);
            }
            // Pilot state is reset before the transition screen opens, so piloting from the
            // previous mode does not carry into the new one.
            if (payload.transition() && payload.serial() != serial) {
                serial = payload.serial();
                WemmbuPilot.reset();
                WemmbuTransitionScreen.open(context.client(), mode, serial);
            }
            // Mode 0 also resets the pilot and closes an open transition screen whose isWemmbu is
            // true.
            if (mode == 0) {
                WemmbuPilot.reset();
                if (context.client().field_1755 instanceof WemmbuTransitionScreen transition && transition.isWemmbu()) {
                    transition.method_25419();
                }
            }
        }));
        // Disconnecting restores the field defaults, except targetHeight, so state from one server
        // does not carry over to the next.
        ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> {
            mode = 0;
            cannonState = 0;
            cannonCenter = class_243.field_1353;
            target = -1;
            serial = 0;
            ready = unlocked = healing = retreating = confined = false;
            targetPosition = targetVelocity = class_243.field_1353;
            WemmbuPilot.reset();
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every queued press each tick. Presses that arrive with no player or with a
            // screen open are consumed without effect, so they do not fire later.
            while (ABILITY.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    client.method_1507(new WemmbuAbilityScreen());
                }
            }
            // WemmbuPilot ticks after the key handling on every client tick, whether or not a
            // player exists.
            WemmbuPilot.tick(client);
        });
    }

    public static void send(int action, int id) {
        // Drops the action without error when the server has no receiver for Control.
        if (ClientPlayNetworking.canSend(WemmbuNetworking.Control.TYPE)) {
            ClientPlayNetworking.send(new WemmbuNetworking.Control(action, id));
        }
    }

    private WemmbuPotionClient() {
    }
}
