/*
 * Switches the resource pack id uu_cursed:small_world_beta_1_7_3 on and off on the client as the
 * player enters or leaves GoldenLittleWorld. Each client tick starts a one-time asynchronous
 * ClassicPack.prepare once the server is supported, then recomputes wanted from server support,
 * FarlandsAtlasClient.available and the player's position. update edits the repository's selection
 * and starts a reload whenever wanted and the current selection disagree. Only one reload is in
 * flight at a time, and any failure stops further switching; a failed preparation is retried after
 * the next join, while a failed reload is not.
 */
package dev.sollaro.cursed.farlands;

import dev.sollaro.cursed.UUCursed;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3283;

/** Enables the classic Beta 1.7.3 texture pack only while the player is inside the golden little world. */
@Environment(EnvType.CLIENT)
public final class SmallWorldTextures {
    /**
     * Null means preparation has not started; once set, the tick handler never starts another
     * until a join clears it.
     */
    private static CompletableFuture<Void> preparation;
    /**
     * Non-null while a reload started by update is pending; update, active and transitioning all
     * read it.
     */
    private static CompletableFuture<Void> reload;
    private static boolean ready;
    private static boolean failed;
    private static boolean wanted;

    public static void register() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Only a preparation that failed without ever succeeding is reset, so a failure caused
            // by a reload stays in effect.
            if (failed && !ready) {
                preparation = null;
                failed = false;
            }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Forcing wanted false lets update deselect the pack when leaving the server.
            wanted = false;
            update(client);
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean supported = FarlandsAtlasClient.supportedServer();
            if (supported && preparation == null) {
                preparation = CompletableFuture.runAsync(() -> {
                    try {
                        ClassicPack.prepare();
                    } catch (Exception e) {
                        // Wraps the checked exception so the future completes exceptionally and
                        // whenComplete sees it as error.
                        throw new CompletionException(e);
                    }
                });
                // client.execute moves the result handling onto the client thread, where the tick
                // handler also reads ready and failed.
                preparation.whenComplete((unused, error) -> client.execute(() -> {
                    if (error != null) {
                        failed = true;
                        UUCursed.LOGGER.warn("Could not prepare original Beta 1.7.3 textures", error);
                        // The chat message is only shown if the player is currently in the zone
                        // and present.
                        if (wanted && client.field_1724 != null)
                            client.field_1724.method_7353(class_2561.method_43471("farlands.uu_cursed.classic_unavailable"), false);
                    } else {
                        ready = true;
                        client.method_1520().method_14445();
                    }
                }));
            }
            wanted = supported && FarlandsAtlasClient.available(client) && client.field_1724 != null
                    && GoldenLittleWorld.contains(client.field_1724.method_31477(), client.field_1724.method_31478(),
                    client.field_1724.method_31479());
            update(client);
        });
    }

    private static void update(class_310 client) {
        // Does nothing until preparation succeeded, while a reload is pending, or after any
        // failure.
        if (!ready || reload != null || failed) return;
        class_3283 repository = client.method_1520();
        ArrayList<String> selected = new ArrayList<>(repository.method_29210());
        boolean selectedClassic = selected.contains("uu_cursed:small_world_beta_1_7_3");
        // Returns when the selection already matches, so a reload starts only on a change.
        if (wanted == selectedClassic) return;
        // Removing before adding keeps a single copy of the id, placed at the end of the list.
        selected.remove("uu_cursed:small_world_beta_1_7_3");
        if (wanted) selected.add("uu_cursed:small_world_beta_1_7_3");
        repository.method_14447(selected);
        // Storing the future blocks further updates until the completion handler clears it on the
        // client thread.
        reload = client.method_1521();
        reload.whenComplete((unused, error) -> client.execute(() -> {
            reload = null;
            if (error != null) {
                failed = true;
                // A failed reload sets failed and calls method_49428 on the repository with the
                // pack id.
                repository.method_49428("uu_cursed:small_world_beta_1_7_3");
            }
        }));
    }

    public static boolean ready() { return ready; }

    public static boolean active(class_310 client) {
        // Reports false while a reload is pending, even if the id is already selected.
        return reload == null && client.method_1520().method_29210().contains("uu_cursed:small_world_beta_1_7_3");
    }

    public static boolean transitioning() { return reload != null; }

    private SmallWorldTextures() {}
}
