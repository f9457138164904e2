// Stand-in for the game's class class_6574 (the game is not served): called members only.
package net.minecraft;

/** Makes named random sources from one seed: the same seed and name always give the same source. */
public class class_6574 {
    private final long seed;

    class_6574(long seed) {
        this.seed = seed;
    }

    public class_5819 method_38995(String name) {
        long h = seed;
        for (int i = 0; i < name.length(); i++) h = (h ^ name.charAt(i)) * 0x100000001B3L;
        return class_5819.method_43049(h ^ (h >>> 29));
    }
}
