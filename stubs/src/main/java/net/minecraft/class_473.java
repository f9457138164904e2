// Stand-in for the game's class class_473 (the game is not served): called members only.
package net.minecraft;

public abstract class class_473 extends class_437 {
    protected class_473(class_2561 title) {
        super(title);
    }
}
