// Stand-in for the game's class class_1735 (the game is not served): called members only.
package net.minecraft;

/**
 * One slot of a menu, holding a stack.
 */
public class class_1735 {
    private class_1799 stack = class_1799.field_8037;

    public class_1799 method_7677() {
        return stack;
    }
}
