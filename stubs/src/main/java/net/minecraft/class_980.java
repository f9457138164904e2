// Stand-in for the game's class class_980 (the game is not served): called members only.
package net.minecraft;

/** A layer of the game's drowned renderer (JadenDrownedRenderer drops it). Drawing is not rebuilt. */
public abstract class class_980 extends class_3887<class_10086, class_564> {
    protected class_980(class_3883<class_10086, class_564> context) {
        super(context);
    }
}
