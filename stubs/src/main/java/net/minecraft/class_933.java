// Stand-in for the game's class class_933 (the game is not served): called members only.
package net.minecraft;

public class class_933 extends class_922<class_1593, class_10052, class_588> {
    public class_933(class_5617.class_5618 context) {
        // The game's own phantom model is not rebuilt: the mod's renderers put theirs in its place.
        super(context, null, 0.0F);
    }

    public class_10052 method_62505() {
        return new class_10052();
    }

    /** Copying the entity into its render state is not rebuilt. */
    public void method_62504(class_1593 entity, class_10052 state, float tickProgress) {
    }

    /** The game's textures are not rebuilt. */
    public class_2960 method_4090(class_10052 state) {
        return null;
    }
}
