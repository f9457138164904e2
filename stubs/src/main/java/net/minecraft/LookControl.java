// Stand-in for the game's mob look control (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A mob's look control: keeps the point it was told to look at. */
public class LookControl {
    private class_243 lookTarget;

    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        this.lookTarget = entity.method_33571();
    }

    public void method_20248(double x, double y, double z) {
        this.lookTarget = new class_243(x, y, z);
    }
}
