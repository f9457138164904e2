/*
 * Tests ClassicPack's preparation and the tile mapping bundled with it. One test points the shared
 * Fabric game dir at a temp folder where .cache is a plain file. It expects prepare to throw
 * IOException, pack() to stay null and nothing new to be written. The other test reads
 * beta_1_7_3.json and checks it against a fixed table of twelve block textures. Each entry cuts
 * one tile of terrain.png into a path under assets/minecraft/textures/. The game dir is restored
 * after each test.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The old client jar cannot be had here; preparing the pack must fail cleanly, leaving no pack. */
class ClassicPackTest {
    /**
     * JUnit builds a new instance for each test, so this captures the run's own game dir before
     * the test body changes it; the AfterEach puts it back so later tests do not inherit a temp
     * folder.
     */
    private final Path runDir = FabricLoader.getInstance().getGameDir();

    @AfterEach
    void restoreGameDir() {
        FabricLoader.getInstance().setGameDir(runDir);
    }

    @Test
    void unpreparablePackFailsWithoutAPartialPack(@TempDir Path gameDir) throws Exception {
        // The cache folder cannot be made: prepare stops before any download.
        Files.writeString(gameDir.resolve(".cache"), "not a folder");
        FabricLoader.getInstance().setGameDir(gameDir);
        assertThrows(IOException.class, ClassicPack::prepare);
        assertNull(ClassicPack.pack());
        // Walks the whole temp dir: only the root and the .cache file may remain, so any partial
        // download or pack folder fails the test; the stream is closed because Files.walk holds
        // directory handles open.
        try (var files = Files.walk(gameDir)) {
            assertTrue(files.allMatch(p -> p.equals(gameDir) || p.equals(gameDir.resolve(".cache"))));
        }
    }

    @Test
    void mappingCutsTheCommonBlocksFromTheTerrainAtlasAsPrepareChecks() throws Exception {
        JsonArray mappings;
        try (InputStream input = ClassicPack.class.getResourceAsStream("/assets/uu_cursed/classic/beta_1_7_3.json")) {
            mappings = new Gson().fromJson(new String(input.readAllBytes(), StandardCharsets.UTF_8), JsonArray.class);
        }
        // Used only as a root for the containment check: a target with .. segments would normalise
        // to a path outside it and fail.
        Path output = Path.of("pack").toAbsolutePath();
        Map<String, String> tiles = new HashMap<>();
        for (JsonElement value : mappings) {
            JsonObject pair = value.getAsJsonObject();
            String destination = pair.get("target").getAsString();
            // tile is a [column, row] pair.
            int column = pair.getAsJsonArray("tile").get(0).getAsInt(), row = pair.getAsJsonArray("tile").get(1).getAsInt();
            assertEquals("terrain.png", pair.get("source").getAsString());
            assertTrue(destination.startsWith("assets/minecraft/textures/") && output.resolve(destination).normalize().startsWith(output), destination);
            // This check keeps both indices in 0..15, a 16 by 16 grid of tiles.
            assertTrue(column >= 0 && column <= 15 && row >= 0 && row <= 15, destination);
            // Keyed by target, so a duplicated target keeps only its last tile and the comparison
            // below sees one entry for it.
            tiles.put(destination, column + "," + row);
        }
        String block = "assets/minecraft/textures/block/";
        // Map equality demands exactly these twelve targets with these tiles, e.g. stone at column
        // 1, row 0, so an extra or missing mapping fails.
        assertEquals(Map.ofEntries(Map.entry(block + "grass_block_top.png", "0,0"), Map.entry(block + "stone.png", "1,0"),
                Map.entry(block + "dirt.png", "2,0"), Map.entry(block + "grass_block_side.png", "3,0"),
                Map.entry(block + "oak_planks.png", "4,0"), Map.entry(block + "cobblestone.png", "0,1"),
                Map.entry(block + "bedrock.png", "1,1"), Map.entry(block + "sand.png", "2,1"),
                Map.entry(block + "gravel.png", "3,1"), Map.entry(block + "oak_log.png", "4,1"),
                Map.entry(block + "oak_log_top.png", "5,1"), Map.entry(block + "gold_block.png", "7,1")), tiles);
    }
}
