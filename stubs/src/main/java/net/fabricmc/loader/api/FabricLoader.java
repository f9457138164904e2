// Stand-in for the loader's FabricLoader (the loader is not served): answers for this run only.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public final class FabricLoader {
    public static final String MOD_ID = "uu_cursed";
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Points this run at another game folder (the launcher and tests use it). */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public boolean isModLoaded(String id) {
        return MOD_ID.equals(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return isModLoaded(id) ? Optional.of(new ModContainer(id)) : Optional.empty();
    }
}
