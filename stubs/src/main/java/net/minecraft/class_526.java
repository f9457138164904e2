// Stand-in for the game's class class_526 (the game is not served): called members only.
package net.minecraft;

public abstract class class_526 extends class_437 {
    protected class_526(class_2561 title) {
        super(title);
    }
}
