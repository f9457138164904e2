// Stand-in for the game's class class_445 (the game is not served): called members only.
package net.minecraft;

public abstract class class_445 extends class_437 {
    protected class_445(class_2561 title) {
        super(title);
    }
}
