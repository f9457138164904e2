// Stand-in for the game's mob move control (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A mob's move control: keeps the point and speed it was told to move to. */
public class MoveControl {
    private class_243 moveTarget;
    private double speed;

    public void method_6239(double x, double y, double z, double speed) {
        this.moveTarget = new class_243(x, y, z);
        this.speed = speed;
    }
}
