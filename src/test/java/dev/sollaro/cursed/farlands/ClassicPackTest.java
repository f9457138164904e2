package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19: the old client jar cannot be had here; preparing the pack must fail cleanly, leaving no pack. */
class ClassicPackTest {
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
        try (var files = Files.walk(gameDir)) {
            assertTrue(files.allMatch(p -> p.equals(gameDir) || p.equals(gameDir.resolve(".cache"))));
        }
    }
}
