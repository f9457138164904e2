// Stand-in for the game's class class_408 (the game is not served): called members only.
package net.minecraft;

public abstract class class_408 extends class_437 {
    protected class_408(class_2561 title) {
        super(title);
    }
}
