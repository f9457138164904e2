// Stand-in for the game's class class_745 (the game is not served): called members only.
package net.minecraft;

public class class_745 extends class_742 {
    public class_745(class_638 world, com.mojang.authlib.GameProfile profile) {
        super(world, profile);
    }
}
