// Stand-in for the game's player inventory (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public class PlayerInventory {
    private final class_1657 player;
    private final class_1799[] main = new class_1799[36];
    private int selected;

    public PlayerInventory(class_1657 player) {
        this.player = player;
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < main.length ? main[slot] : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < main.length) main[slot] = stack;
    }

    public int method_67532() {
        return selected;
    }

    public void method_61496(int slot) {
        if (slot >= 0 && slot < 9) selected = slot;
    }

    public void method_5431() {
    }

    /**
     * Merges the stack into matching stacks, then into empty slots; what was taken is removed from
     * the given stack. True when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 held = main[i];
            if (!held.method_7960() && held.method_7909() == stack.method_7909()
                    && held.method_7947() < held.method_7914()) {
                int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                held.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    /** Inserts the stack; the rest is dropped by the player. */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack) && !stack.method_7960()) player.method_7329(stack, false, false);
    }
}
