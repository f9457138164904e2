// Stand-in for the game's class class_3885 (the game is not served): called members only.
package net.minecraft;

/** A layer of the game's villager renderer (LomedyVillagerRenderer drops it). Drawing is not rebuilt. */
public abstract class class_3885 extends class_3887<class_10080, class_620> {
    protected class_3885(class_3883<class_10080, class_620> context) {
        super(context);
    }
}
