/*
 * Checks that the client config is read from config/uu_cursed.json under the game directory, that
 * its toggles decide which entity renderers are registered, and how load treats missing keys and
 * mistyped or unparseable files. Before any test, a file with seven toggles off and two extreme
 * distances is written, then the server and client initializers run. The first test sees the
 * renderers that file produced; the later tests rewrite the file and call load directly.
 */
package dev.sollaro.cursed.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.sollaro.cursed.UUCursed;
import dev.sollaro.cursed.UUCursedClient;
import dev.sollaro.cursed.farlands.GoldenRenderCulling;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An edited config is read back at the client start, and its toggles decide the renderers. */
class ClientConfigTest {
    /**
     * The nine toggles all on, with 32 and 24 as the two render distances.
     */
    static final ClientConfig DEFAULTS = new ClientConfig(true, true, true, true, true, true, true, true, true, 32, 24);

    /**
     * Static so that the before-all method and every test share one game folder.
     */
    @TempDir
    static Path game;

    static Path file() {
        return game.resolve("config/uu_cursed.json");
    }

    @BeforeAll
    static void start() throws Exception {
        FabricLoader.getInstance().setGameDir(game);
        Files.createDirectories(file().getParent());
        // Chest distance 200 comes back as 128 and frame distance 4 as 16, so the first test shows
        // load bounds both values.
        Files.writeString(file(), """
                {"spokeFish": false, "fourCvitSlimes": false, "wemmbuPhantoms": false, "jadenDrowned": false,
                 "sirPig": false, "characterAxolotls": false, "libraryRenderOptimization": false,
                 "libraryChestRenderDistance": 200, "libraryFrameRenderDistance": 4}""");
        new UUCursed().onInitialize();
        new UUCursedClient().onInitializeClient();
    }

    @Test
    void togglesOffLeaveTheirRenderersOut() {
        // The six renderers whose toggles are off are absent, while the type checked next is still
        // registered.
        for (class_1299<?> type : new class_1299<?>[] {class_1299.field_6070, class_1299.field_6069, class_1299.field_6078,
                class_1299.field_6123, class_1299.field_6093, class_1299.field_28315}) {
            assertNull(EntityRendererRegistry.get(type), type.toString());
        }
        assertNotNull(EntityRendererRegistry.get(class_1299.field_6119));
        assertFalse(GoldenRenderCulling.enabled());
        assertEquals(128, GoldenRenderCulling.chestDistance());
        assertEquals(16, GoldenRenderCulling.frameDistance());
    }

    @Test
    void missingKeysTakeTheirDefaults() throws Exception {
        Files.writeString(file(), "{\"sirPig\": false, \"libraryFrameRenderDistance\": 40}");
        // Only the seventh toggle and the frame distance come from the file; every other field
        // keeps its default. 40 is kept as written.
        assertEquals(new ClientConfig(true, true, true, true, true, true, false, true, true, 32, 40), ClientConfig.load());
    }

    @Test
    void aMistypedKeyDropsTheWholeFileToDefaultsAndKeepsIt() throws Exception {
        // A string where a boolean is expected, a string distance, an array root and broken JSON
        // each give the full defaults, and the file on disk is left as written.
        for (String text : new String[] {"{\"sirPig\": false, \"spokeFish\": \"false\"}",
                "{\"sirPig\": false, \"libraryChestRenderDistance\": \"far\"}", "[]", "{not json"}) {
            Files.writeString(file(), text);
            assertEquals(DEFAULTS, ClientConfig.load(), text);
            assertEquals(text, Files.readString(file()));
        }
    }
}
