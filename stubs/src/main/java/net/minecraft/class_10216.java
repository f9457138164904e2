// Stand-in for the game's class class_10216 (the game is not served): called members only.
package net.minecraft;

public class class_10216 {
    /** Applies the component's death effects to the entity; the effect list is not rebuilt here. */
    public void method_64201(class_1799 stack, class_1309 entity) {
    }

}
