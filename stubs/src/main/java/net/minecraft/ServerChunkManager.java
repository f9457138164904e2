// Stand-in for the game's server world chunk manager (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * A server world's chunks. Loading and generating chunks is not rebuilt here: only chunks handed
 * to addLoadedChunk are loaded, and tickets are only kept.
 */
public class ServerChunkManager {
    private final Map<Long, class_2818> loaded = new HashMap<>();
    private final Map<class_3230, Map<Long, Integer>> tickets = new HashMap<>();

    /** The loaded chunk at the chunk coordinates, or null. */
    public class_2818 method_21730(int chunkX, int chunkZ) {
        return loaded.get(class_1923.method_8331(chunkX, chunkZ));
    }

    /** Keeps the chunk as loaded (what the game's chunk loading does; a plain setter here). */
    public void addLoadedChunk(class_2818 chunk) {
        loaded.put(chunk.method_12004().method_8324(), chunk);
    }

    /** Adds a ticket keeping the chunk loaded; the returned future is done at once. */
    public CompletableFuture<?> method_72267(class_3230 type, class_1923 pos, int radius) {
        tickets.computeIfAbsent(type, t -> new HashMap<>()).put(pos.method_8324(), radius);
        return CompletableFuture.completedFuture(null);
    }

    public void method_66010(class_3230 type, class_1923 pos, int radius) {
        Map<Long, Integer> ofType = tickets.get(type);
        if (ofType != null) {
            ofType.remove(pos.method_8324());
        }
    }

    private class_2794 generator = new class_2794(new class_2794.BiomeSource());

    private final class_7138 noiseConfig = new class_7138();

    public class_2794 method_12129() {
        return generator;
    }

    /** Sets the world's chunk generator (what the world's settings choose in the game; a plain setter here). */
    public void setGenerator(class_2794 generator) {
        this.generator = generator;
    }

    public class_7138 method_41248() {
        return noiseConfig;
    }
}
