// Stand-in for the game's class class_10444 (the game is not served): called members only.
package net.minecraft;

/** Keeps the stack it was last updated with; drawing it is not rebuilt. */
public class class_10444 {
    private class_1799 stack = class_1799.field_8037;

    void update(class_1799 stack) {
        this.stack = stack == null ? class_1799.field_8037 : stack;
    }

    public void method_65605() {
        stack = class_1799.field_8037;
    }

    public boolean method_65606() {
        return stack.method_7960();
    }

    public void method_65604(class_4587 pose, class_11659 queue, int light, int overlay, int outlineColor) {
    }
}
