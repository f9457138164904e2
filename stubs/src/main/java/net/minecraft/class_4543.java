// Stand-in for the game's class class_4543 (the game is not served): called members only.
package net.minecraft;

public class class_4543 {
    private final Source source;
    private final long seed;

    public class_4543(Source source, long seed) {
        this.source = source;
        this.seed = seed;
    }

    /** The first 8 bytes of the SHA-256 of the seed. */
    public static long method_27984(long seed) {
        return com.google.common.hash.Hashing.sha256().hashLong(seed).asLong();
    }

    /** What the constructor takes; no caller names its type. */
    @FunctionalInterface
    public interface Source {
        class_6880<class_1959> biome(int x, int y, int z);
    }
}
