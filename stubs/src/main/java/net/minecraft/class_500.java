// Stand-in for the game's class class_500 (the game is not served): called members only.
package net.minecraft;

public abstract class class_500 extends class_437 {
    protected class_500(class_2561 title) {
        super(title);
    }
}
