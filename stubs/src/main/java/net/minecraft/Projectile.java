// Stand-in for the game's projectile entity (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A projectile: an entity with an owner that is launched with a velocity. */
public class Projectile extends class_1297 {
    private class_1297 owner;

    public Projectile(class_1299<? extends Projectile> type, class_1937 world) {
        super(type, world);
    }

    public class_1297 method_24921() {
        return owner;
    }

    /** Sets who launched it (what the game's throw does; a plain setter here). */
    public void setOwner(class_1297 owner) {
        this.owner = owner;
    }

    /** Launches along (x, y, z) at the speed, spread by divergence (scaled Gaussian noise). */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 direction = new class_243(x, y, z).method_1029();
        class_5819 random = method_59922();
        direction = direction.method_1031(random.method_43059() * 0.0075 * divergence,
                random.method_43059() * 0.0075 * divergence, random.method_43059() * 0.0075 * divergence);
        method_18799(direction.method_1021(speed));
    }
}
