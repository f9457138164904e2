// Stand-in for the game's class class_746 (the game is not served): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(class_1937 world, GameProfile profile) {
        super(world, profile);
    }

    public final class_634 field_3944 = new class_634();

    /**
     * Whether a glide can start now; the game's gliding rules are not rebuilt here, so never.
     */
    public boolean method_23668() {
        return false;
    }
}
