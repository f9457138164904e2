// Stand-in for the game's class class_885 (the game is not served): called members only.
package net.minecraft;

public class class_885 extends class_922<class_1431, class_10042, class_561> {
    public class_885(class_5617.class_5618 context) {
        // The game's own cod model is not rebuilt: the mod's renderers put theirs in its place.
        super(context, null, 0.0F);
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_3885(class_10042 state) {
        return null;
    }
}
