// Stand-in for the game's class class_1703 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<MenuSlot> field_7761 = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;

    public MenuSlot method_7611(int index) {
        return field_7761.get(index);
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        this.cursorStack = stack;
    }

    /**
     * Sends the whole menu state to the client; nothing goes over a network here.
     */
    public void method_34252() {
    }

    /**
     * Sends changed slots to the client; nothing goes over a network here.
     */
    public void method_7623() {
    }
}
