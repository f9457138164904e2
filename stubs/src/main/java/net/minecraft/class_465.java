// Stand-in for the game's class class_465 (the game is not served): called members only.
package net.minecraft;

public abstract class class_465 extends class_437 {
    protected class_465(class_2561 title) {
        super(title);
    }
}
