// Stand-in for the game's class class_742 (the game is not served): called members only.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742(class_638 world, com.mojang.authlib.GameProfile profile) {
        super(world, profile);
    }

    /** The player's skin textures; none are fetched here. */
    public class_8685 method_52814() {
        return null;
    }
}
