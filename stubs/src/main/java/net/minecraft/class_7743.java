// Stand-in for the game's class class_7743 (the game is not served): called members only.
package net.minecraft;

public abstract class class_7743 extends class_437 {
    protected class_7743(class_2561 title) {
        super(title);
    }
}
