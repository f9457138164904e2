/*
 * Loads the client's feature switches and library render distances from a JSON file in the Fabric
 * config directory, creating that file with everything enabled when it is absent. load is the
 * single entry point, and flag and distance each read one key. Each of them falls back to a
 * default when the key is missing and throws when the key has the wrong type. load catches any
 * read, parse or type failure, logs it and returns DEFAULT, leaving the file on disk untouched.
 */
package dev.sollaro.cursed.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.sollaro.cursed.UUCursedClient;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public record ClientConfig(boolean spokeFish, boolean fourCvitSlimes, boolean wemmbuPhantoms,
                           boolean flatWemmbuHead, boolean randomPhantomWings, boolean jadenDrowned,
                           boolean sirPig,
                           boolean characterAxolotls,
                           boolean libraryRenderOptimization,
                           int libraryChestRenderDistance,
                           int libraryFrameRenderDistance) {
    /**
     * Returned both when the file is first created and when reading fails; its values match what
     * load writes to a new file and the fallbacks used by flag and distance, so all three must
     * change together.
     */
    private static final ClientConfig DEFAULT = new ClientConfig(
            true, true, true, true, true, true, true, true, true, 32, 24
    );

    public static ClientConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("uu_cursed.json");
        try {
            // On first run the file is written with every key present so it can be edited, and
            // DEFAULT is returned without reading the file back.
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                var json = new JsonObject();
                json.addProperty("spokeFish", true);
                json.addProperty("fourCvitSlimes", true);
                json.addProperty("wemmbuPhantoms", true);
                json.addProperty("flatWemmbuHead", true);
                json.addProperty("randomPhantomWings", true);
                json.addProperty("jadenDrowned", true);
                json.addProperty("sirPig", true);
                json.addProperty("characterAxolotls", true);
                json.addProperty("libraryRenderOptimization", true);
                json.addProperty("libraryChestRenderDistance", 32);
                json.addProperty("libraryFrameRenderDistance", 24);
                Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(json) + System.lineSeparator(),
                        StandardCharsets.UTF_8);
                return DEFAULT;
            }
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                // getAsJsonObject throws if the top-level value is not an object; that, malformed
                // JSON and the type errors thrown by flag and distance are all RuntimeExceptions
                // caught below.
                var json = JsonParser.parseReader(reader).getAsJsonObject();
                return new ClientConfig(
                        flag(json, "spokeFish"),
                        flag(json, "fourCvitSlimes"),
                        flag(json, "wemmbuPhantoms"),
                        flag(json, "flatWemmbuHead"),
                        flag(json, "randomPhantomWings"),
                        flag(json, "jadenDrowned"),
                        flag(json, "sirPig"),
                        flag(json, "characterAxolotls"),
                        flag(json, "libraryRenderOptimization"),
                        distance(json, "libraryChestRenderDistance", 32),
                        distance(json, "libraryFrameRenderDistance", 24)
                );
            }
        } catch (IOException | RuntimeException exception) {
            UUCursedClient.LOGGER.warn("Could not read UU Cursed config; using enabled defaults. The existing config was not overwritten.", exception);
            return DEFAULT;
        }
    }

    private static int distance(JsonObject json, String key, int fallback) {
        if (!json.has(key)) return fallback;
        if (!json.get(key).isJsonPrimitive() || !json.getAsJsonPrimitive(key).isNumber()) {
            throw new IllegalArgumentException(key + " must be a number");
        }
        // Out-of-range values are pulled into 16..128, so 8 becomes 16, 200 becomes 128 and 64
        // stays 64; the fallback returned above is not clamped, so it must already lie in that
        // range.
        return Math.clamp(json.get(key).getAsInt(), 16, 128);
    }

    private static boolean flag(JsonObject json, String name) {
        // A missing key reads as enabled, matching DEFAULT.
        if (!json.has(name)) return true;
        if (!json.get(name).isJsonPrimitive() || !json.getAsJsonPrimitive(name).isBoolean()) {
            throw new IllegalArgumentException(name + " must be a boolean");
        }
        return json.get(name).getAsBoolean();
    }
}
