// Stand-in for the game's class class_5285 (the game is not served): called members only.
package net.minecraft;

public class class_5285 {
    private final long seed;
    private final boolean generateStructures;
    private final boolean bonusChest;

    public class_5285(long seed, boolean generateStructures, boolean bonusChest) {
        this.seed = seed;
        this.generateStructures = generateStructures;
        this.bonusChest = bonusChest;
    }
}
