// Stand-in for the game's class class_5819 (the game is not served): called members only.
package net.minecraft;

/**
 * A seeded random source whose every draw comes from one java.util.Random.
 */
public class class_5819 {
    private final java.util.Random random;

    protected class_5819(long seed) {
        this.random = new java.util.Random(seed);
    }

    public static class_5819 method_43049(long seed) {
        return new class_5819(seed);
    }

    public double method_43058() {
        return random.nextDouble();
    }

    public int method_43048(int bound) {
        return random.nextInt(bound);
    }

    public boolean method_43056() {
        return random.nextBoolean();
    }

    public double method_43059() {
        return random.nextGaussian();
    }

    public long method_43055() {
        return random.nextLong();
    }

    public class_6574 method_38421() {
        return new class_6574(random.nextLong());
    }
}
