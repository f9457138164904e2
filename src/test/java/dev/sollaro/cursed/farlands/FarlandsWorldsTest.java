/*
 * Tests how FarlandsWorlds reacts to world load and unload. An overworld on the noise generator
 * with the vanilla settings is enabled and its border widened to 59_999_968. Its centre is moved
 * to 0, and the prior border is recorded once in world/uu-cursed-original-border.json. Other
 * generators, inline settings and borders already wide enough are handled separately, as is a
 * record that cannot be written. overworld and loaded build the worlds the other far-lands tests
 * use. The game dir points at a fresh temp folder for each test and is restored afterwards.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.sollaro.cursed.ModStart;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1972;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_3754;
import net.minecraft.class_5284;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FarlandsWorldsTest {
    /**
     * A fresh folder per test, so the record written by one test never shows up in another.
     */
    @TempDir
    Path gameDir;
    private final Path runDir = FabricLoader.getInstance().getGameDir();

    @AfterEach
    void restoreGameDir() {
        FabricLoader.getInstance().setGameDir(runDir);
    }

    @BeforeAll
    static void start() {
        ModStart.once();
    }

    /** An overworld on the noise generator, with the vanilla settings or inline ones. */
    static class_3218 overworld(boolean vanilla) {
        class_3218 level = new class_3218();
        // The plains biome from the world's biome registry, the only biome handed to the
        // generator's biome source.
        var plains = level.method_30349().method_30530(class_7924.field_41236).method_46747(class_1972.field_9451);
        // true passes the settings under the key field_26355, false without a key; only the keyed
        // form is enabled, as otherGeneratorsAndWideBordersAreLeftAlone shows.
        level.method_14178().setGenerator(new class_3754(new class_2794.BiomeSource(plains),
                vanilla ? new class_6880.class_6883<>(class_5284.field_26355, new class_5284()) : class_6880.method_40223(new class_5284())));
        return level;
    }

    /**
     * Fires LOAD after building, which is when FarlandsWorlds decides whether to enable the world.
     */
    static class_3218 loaded(boolean vanilla) {
        class_3218 level = overworld(vanilla);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);
        return level;
    }

    /**
     * Fails with an exception if the record was never written.
     */
    private JsonObject snapshot() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("world/uu-cursed-original-border.json"))).getAsJsonObject();
    }

    @Test
    void loadWidensTheBorderAndKeepsTheFirstSnapshot() throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        // The record is only saved when the world folder exists;
        // unsavableSnapshotKeepsTheBorderButEnablesTheWorld leaves it out.
        Files.createDirectories(gameDir.resolve("world"));
        class_3218 level = overworld(true);
        var border = level.method_8621();
        // A centre off 0 and a small size, so load has both to rewrite and record.
        border.method_11978(120, -40);
        border.method_11969(5_000);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);

        assertTrue(FarlandsWorlds.enabled(level));
        assertNotNull(FarlandsWorlds.context(level.method_14178().method_12129()).biome(class_1972.field_9473));
        // Widened to 59_999_968, with the asserted centre coordinate back at 0.
        assertEquals(59_999_968, border.method_11965());
        assertEquals(0, border.method_11964());
        JsonObject first = snapshot();
        // The record holds the border as it was before load, size 5_000 and centre x 120, plus
        // FarlandsLayout.START.
        assertEquals(5_000, first.get("size").getAsDouble());
        assertEquals(120, first.get("center_x").getAsDouble());
        assertEquals(FarlandsLayout.START, first.get("farlands_start").getAsInt());

        // A later load of the already widened world, with a border cut again, keeps the first record.
        border.method_11969(8_000);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);
        assertEquals(first, snapshot());
        assertEquals(59_999_968, border.method_11965());

        // UNLOAD clears the enabled state for this world.
        ServerWorldEvents.UNLOAD.invoker().onWorldUnload(level.method_8503(), level);
        assertFalse(FarlandsWorlds.enabled(level));
    }

    @Test
    void otherGeneratorsAndWideBordersAreLeftAlone() {
        FabricLoader.getInstance().setGameDir(gameDir);
        class_3218 plain = new class_3218();
        // A bare class_3218 has no noise generator, so even this small border is left at 5_000.
        plain.method_8621().method_11969(5_000);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(plain.method_8503(), plain);
        assertFalse(FarlandsWorlds.enabled(plain));
        assertEquals(5_000, plain.method_8621().method_11965());

        class_3218 custom = loaded(false);
        assertFalse(FarlandsWorlds.enabled(custom));

        // A border already past the city is not touched and no snapshot is written.
        class_3218 wide = loaded(true);
        assertTrue(FarlandsWorlds.enabled(wide));
        // No record file means the wide world was enabled without a snapshot.
        assertFalse(Files.exists(gameDir.resolve("world/uu-cursed-original-border.json")));
        // Unloaded so its enabled state does not linger.
        ServerWorldEvents.UNLOAD.invoker().onWorldUnload(wide.method_8503(), wide);
    }

    @Test
    void unsavableSnapshotKeepsTheBorderButEnablesTheWorld() {
        // No world folder: the snapshot cannot be written.
        FabricLoader.getInstance().setGameDir(gameDir);
        // Without gameDir/world the write fails; load still enables the world but keeps the 5_000
        // border rather than widen it with nothing recorded.
        class_3218 level = overworld(true);
        level.method_8621().method_11969(5_000);
        ServerWorldEvents.LOAD.invoker().onWorldLoad(level.method_8503(), level);
        assertEquals(5_000, level.method_8621().method_11965());
        assertTrue(FarlandsWorlds.enabled(level));

        ServerWorldEvents.UNLOAD.invoker().onWorldUnload(level.method_8503(), level);
        assertFalse(FarlandsWorlds.enabled(level));
        // The repeated-chunk samples outlive the world until the server stops.
        RepeatedChunks.column(new class_2680[384], 3, 40, level.method_8412());
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(level.method_8503());
        assertThrows(IllegalStateException.class, () -> RepeatedChunks.column(new class_2680[384], 3, 40, level.method_8412()));
    }
}
