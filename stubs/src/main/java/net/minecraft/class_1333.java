// Stand-in for the game's class class_1333 (the game is not served): called members only.
package net.minecraft;

/** A mob's look control: keeps the point it was told to look at. */
public class class_1333 {
    private class_243 lookTarget;

    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        this.lookTarget = entity.method_33571();
    }

    public void method_20248(double x, double y, double z) {
        this.lookTarget = new class_243(x, y, z);
    }
}
