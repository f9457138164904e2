// Stand-in for the game's class class_5742 (the game is not served): called members only.
package net.minecraft;

public class class_5742 {
    /** Biome coordinate of a block coordinate (biome cells are 4 blocks wide). */
    public static int method_33100(int blockCoordinate) {
        return blockCoordinate >> 2;
    }

    /** Block coordinate at the start of a biome cell. */
    public static int method_33101(int biomeCoordinate) {
        return biomeCoordinate << 2;
    }
}
