// Stand-in for the game's class class_442 (the game is not served): called members only.
package net.minecraft;

public class class_442 extends class_437 {
    private class_8519 field_2586;

    public class_442() {
        super(class_2561.method_43473());
    }
}
