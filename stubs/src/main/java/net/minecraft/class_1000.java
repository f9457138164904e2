// Stand-in for the game's class class_1000 (the game is not served): called members only.
package net.minecraft;

/** The eyes layer of the game's spider renderer (CharacterSpiderRenderer drops it). Drawing is not rebuilt. */
public abstract class class_1000 extends class_3887<class_10042, class_583<class_10042>> {
    protected class_1000(class_3883<class_10042, class_583<class_10042>> context) {
        super(context);
    }
}
