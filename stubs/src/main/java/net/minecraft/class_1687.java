// Stand-in for the game's class class_1687 (the game is not served): called members only.
package net.minecraft;

public class class_1687 extends class_1297 {
    public class_1687(class_1299<? extends class_1687> type, class_1937 world) {
        super(type, world);
    }

    /** A skull shot by {@code owner}, flying with {@code velocity}; no entity type is named for it here. */
    public class_1687(class_1937 world, class_1309 owner, class_243 velocity) {
        super(null, world);
        owner(owner);
        method_18799(velocity);
    }
}
