// Stand-in for the game's class class_2839 (the game is not served): called members only.
package net.minecraft;

public class class_2839 extends class_2791 {
    private final class_2843 upgradeData;
    private final class_11897 factory;
    private class_2806 status;

    // The last argument is not named by any caller, which passes null.
    public class_2839(class_1923 pos, class_2843 upgradeData, class_5539 heightLimit, class_11897 factory, Object blending) {
        super(pos, heightLimit);
        this.upgradeData = upgradeData;
        this.factory = factory;
    }

    /** Sets the state and returns the one it replaces. */
    public class_2680 method_12010(class_2338 pos, class_2680 state, int flags) {
        int y = pos.method_10264();
        if (y < method_31607() || y > method_31600()) return null;
        return method_12006()[method_31602(y)].method_12256(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state, false);
    }

    public void method_12308(class_2806 status) {
        this.status = status;
    }
}
