// Stand-in for the game's class class_561 (the game is not served): called members only.
package net.minecraft;

/** The cod model: it reads its tail fin from the root when it is built (a missing part throws). */
public class class_561 extends class_583<class_10042> {
    private final class_630 tailFin;

    public class_561(class_630 root) {
        super(root);
        this.tailFin = root.method_32086("tail_fin");
    }
}
