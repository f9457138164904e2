// Stand-in for the game's class class_463 (the game is not served): called members only.
package net.minecraft;

public abstract class class_463 extends class_437 {
    protected class_463(class_2561 title) {
        super(title);
    }
}
