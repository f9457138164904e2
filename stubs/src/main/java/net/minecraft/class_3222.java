// Stand-in for the game's class class_3222 (the game is not served): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    public class_3222(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
    public class_3244 field_13987 = new class_3244(this);
    public final PlayerInteractionManager field_13974 = new PlayerInteractionManager();

    public class_3218 method_51469() {
        return (class_3218) method_73183();
    }

    private final PlayerAdvancementTracker advancementTracker = new PlayerAdvancementTracker();

    public PlayerAdvancementTracker method_14236() {
        return advancementTracker;
    }

    private final java.util.List<class_2561> messages = new java.util.ArrayList<>();

    /** Sends the player a chat message; it is kept in order (no client shows it here). */
    public void method_64398(class_2561 message) {
        messages.add(message);
    }

    /** The messages the player was sent, in order. */
    public java.util.List<class_2561> messages() {
        return messages;
    }

    private class_2487 leftShoulder = new class_2487();
    private class_2487 rightShoulder = new class_2487();

    /** The saved entity riding the left shoulder (empty when none). */
    public class_2487 method_74074() {
        return leftShoulder;
    }

    /** The saved entity riding the right shoulder (empty when none). */
    public class_2487 method_74075() {
        return rightShoulder;
    }
}
