// Stand-in for the game's class class_2826 (the game is not served): called members only.
package net.minecraft;

public class class_2826 {
    private final class_2680[] states = new class_2680[16 * 16 * 16];

    class_2826() {
        java.util.Arrays.fill(states, class_2246.field_10124.method_9564());
    }

    public class_2680 method_12254(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    /** Sets the state and returns the one it replaces; lock is not needed here. */
    public class_2680 method_12256(int x, int y, int z, class_2680 state, boolean lock) {
        int index = (y << 8) | (z << 4) | x;
        class_2680 old = states[index];
        states[index] = state;
        return old;
    }

    /** Sections are not shared between threads here, so locking does nothing. */
    public void method_16676() {
    }

    public void method_16677() {
    }
}
