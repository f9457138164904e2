// Stand-in for the game's class class_4184 (the game is not served): called members only.
package net.minecraft;

public class class_4184 {
    private class_243 position = class_243.field_1353;
    private float yaw;
    private float pitch;

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }

    public class_243 method_71156() {
        return position;
    }

    /** The fluid around the camera is not tracked: no submersion type is reported. */
    public class_5636 method_19334() {
        return null;
    }
}
