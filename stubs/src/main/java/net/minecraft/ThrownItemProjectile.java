// Stand-in for the game's thrown item projectile (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A thrown projectile that shows an item stack. */
public class ThrownItemProjectile extends Projectile {
    private class_1799 item = class_1799.field_8037;

    public ThrownItemProjectile(class_1299<? extends ThrownItemProjectile> type, class_1937 world) {
        super(type, world);
    }

    /** Thrown by owner, starting at the owner's position, showing the stack. */
    public ThrownItemProjectile(class_1299<? extends ThrownItemProjectile> type, class_1937 world, class_1309 owner, class_1799 stack) {
        super(type, world);
        setOwner(owner);
        method_33574(owner.method_73189());
        this.item = stack.method_7972();
    }

    public class_1799 method_7495() {
        return item;
    }

    public void method_16940(class_1799 item) {
        this.item = item.method_7972();
    }
}
