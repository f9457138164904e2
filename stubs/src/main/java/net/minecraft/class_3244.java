// Stand-in for the game's class class_3244 (the game is not served): called members only.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;
    private final java.util.List<Object> sent = new java.util.ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }

    /** Packets are not carried to a client here; they are only kept in order. */
    public void method_14364(Object packet) {
        sent.add(packet);
    }

    /** The packets sent so far, in order. */
    public java.util.List<Object> sent() {
        return sent;
    }

    /** Moves the player to the given place and rotation. */
    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.method_5814(x, y, z);
        field_14140.method_36456(yaw);
        field_14140.method_36457(pitch);
    }

}
