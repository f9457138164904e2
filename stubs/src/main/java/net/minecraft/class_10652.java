// Stand-in for the game's class class_10652 (the game is not served): called members only.
package net.minecraft;

/** A layer of the game's happy ghast renderer (SaparataHappyGhastRenderer drops it). Drawing is not rebuilt. */
public abstract class class_10652 extends class_3887<class_11262, class_11260> {
    protected class_10652(class_3883<class_11262, class_11260> context) {
        super(context);
    }
}
