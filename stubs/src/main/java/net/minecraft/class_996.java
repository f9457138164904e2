// Stand-in for the game's class class_996 (the game is not served): called members only.
package net.minecraft;

/** A layer of the game's snow golem renderer (SaparataSnowGolemRenderer drops it). Drawing is not rebuilt. */
public abstract class class_996 extends class_3887<class_10429, class_608> {
    protected class_996(class_3883<class_10429, class_608> context) {
        super(context);
    }
}
