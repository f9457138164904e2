package dev.sollaro.cursed;

import dev.sollaro.cursed.sound.BattleMusic;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/**
 * Starts the mod once per test run, as the loader does once per game: a second start would
 * register everything twice. A start made elsewhere shows by the payload types it registered.
 */
public final class ModStart {
    private ModStart() {
    }

    private static boolean clientStarted;

    /** Starts the client side once as well (a game client runs both), with its config in a temporary game folder. */
    public static synchronized void client() {
        once();
        if (!clientStarted) {
            clientStarted = true;
            try {
                net.fabricmc.loader.api.FabricLoader.getInstance().setGameDir(java.nio.file.Files.createTempDirectory("uu-client"));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            new UUCursedClient().onInitializeClient();
        }
    }

    public static synchronized void once() {
        if (!PayloadTypeRegistry.playS2C().registered(BattleMusic.State.TYPE)) {
            new UUCursed().onInitialize();
        }
    }
}
