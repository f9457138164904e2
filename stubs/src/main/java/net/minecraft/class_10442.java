// Stand-in for the game's class class_10442 (the game is not served): called members only.
package net.minecraft;

/** Item models are not resolved: the render state just keeps the stack. */
public class class_10442 {
    public void method_65597(class_10444 state, class_1799 stack, class_811 mode, class_1309 entity) {
        state.method_65605();
        state.update(stack);
    }

    public void method_65598(class_10444 state, class_1799 stack, class_811 mode, class_1937 world,
                             class_1309 entity, int seed) {
        state.method_65605();
        state.update(stack);
    }
}
