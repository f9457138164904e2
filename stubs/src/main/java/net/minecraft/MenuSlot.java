// Stand-in for the game's menu slot (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/**
 * One slot of a menu, holding a stack.
 */
public class MenuSlot {
    private class_1799 stack = class_1799.field_8037;

    public class_1799 method_7677() {
        return stack;
    }
}
