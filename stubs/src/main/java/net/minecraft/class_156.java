// Stand-in for the game's class class_156 (the game is not served): called members only.
package net.minecraft;

public class class_156 {
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }

    public static java.util.concurrent.Executor method_55473() {
        return java.util.concurrent.ForkJoinPool.commonPool();
    }

    private static final class_156.Workers WORKERS = new class_156.Workers();

    /** The main worker pool. */
    public static class_156.Workers method_18349() {
        return WORKERS;
    }

    /** Worker pool handle: named executors over the common pool. */
    public static final class Workers {
        public java.util.concurrent.Executor method_64116(String name) {
            return java.util.concurrent.ForkJoinPool.commonPool();
        }
    }
}
