// Stand-in for the game's mob navigation (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A mob's navigation. Pathfinding is not rebuilt: no path is ever found, so the mob stays idle. */
public class MobNavigation {
    public class_11 method_6348(class_2338 target, int distance) {
        return null;
    }

    public boolean method_6334(class_11 path, double speed) {
        return false;
    }

    public boolean method_6335(class_1297 target, double speed) {
        return false;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        return false;
    }

    public void method_6340() {
    }

    public boolean method_6357() {
        return true;
    }
}
