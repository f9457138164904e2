// Stand-in for the game's class class_3872 (the game is not served): called members only.
package net.minecraft;

public abstract class class_3872 extends class_437 {
    protected class_3872(class_2561 title) {
        super(title);
    }
}
