// Stand-in for the game's class class_2636 (the game is not served): called members only.
package net.minecraft;

public class class_2636 extends class_2586 {
    private class_1299<?> spawnedType;

    public class_2636(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public void method_46408(class_1299<?> type, class_5819 random) {
        this.spawnedType = type;
    }
}
