// Stand-in for the game's class class_1297 (the game is not served): called members only.
package net.minecraft;

public class class_1297 {
    private static int nextId = 1;
    private final class_1299<?> type;
    private class_1937 world;
    private int id = nextId++;
    private java.util.UUID uuid = java.util.UUID.randomUUID();
    private class_243 position = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private boolean removed;
    private boolean noGravity;
    private boolean onGround;
    private boolean touchingWater;
    private final java.util.Set<String> commandTags = new java.util.LinkedHashSet<>();
    protected final class_5819 field_5974 = class_5819.method_43049(uuid.getLeastSignificantBits());
    protected final class_2945 field_6011;
    public boolean field_5976;
    public int field_6012;
    public double field_6017;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.build();
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    public class_2945 method_5841() {
        return field_6011;
    }

    public int method_5628() {
        return id;
    }

    public java.util.UUID method_5667() {
        return uuid;
    }

    public class_1937 method_73183() {
        return world;
    }

    public class_243 method_73189() {
        return position;
    }

    public double method_23317() {
        return position.field_1352;
    }

    public double method_23318() {
        return position.field_1351;
    }

    public double method_23321() {
        return position.field_1350;
    }

    public void method_5814(double x, double y, double z) {
        this.position = new class_243(x, y, z);
    }

    public void method_33574(class_243 position) {
        method_5814(position.field_1352, position.field_1351, position.field_1350);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public void method_5762(double x, double y, double z) {
        method_18799(velocity.method_1031(x, y, z));
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** Unit vector of the look direction from pitch and yaw (degrees). */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        double horizontal = Math.cos(p);
        return new class_243(Math.sin(y) * horizontal, -Math.sin(p), Math.cos(y) * horizontal);
    }

    public float method_5751() {
        return 0.0F;
    }

    public class_243 method_33571() {
        return position.method_1031(0.0, method_5751(), 0.0);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(position.field_1352), (int) Math.floor(position.field_1351),
                (int) Math.floor(position.field_1350));
    }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(position.field_1352 - half, position.field_1351, position.field_1350 - half,
                position.field_1352 + half, position.field_1351 + method_17682(), position.field_1350 + half);
    }

    public double method_5858(class_1297 other) {
        return position.method_1025(other.position);
    }

    public boolean method_31481() {
        return removed;
    }

    /** Discarding is a removal for the one reason the callers name. */
    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public void method_5650(class_5529 reason) {
        this.removed = true;
    }

    public boolean method_5805() {
        return !removed;
    }

    public java.util.Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public boolean method_5738(String tag) {
        return commandTags.remove(tag);
    }

    public boolean method_5740() {
        return noGravity;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean method_24828() {
        return onGround;
    }

    /** Sets whether the entity stands on the ground (a plain setter; the game's movement sets it). */
    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** In water, or in rain where the world says it rains at the entity's block. */
    public boolean method_5721() {
        return touchingWater || world != null && world.method_8419() && world.method_22348(method_24515());
    }

    public boolean method_5799() {
        return touchingWater;
    }

    /** Scoreboard teams are not kept here, so no two entities share one. */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    public class_5819 method_59922() {
        return field_5974;
    }
    public boolean field_64356;
    /** No caller mounts an entity here, so there is never a vehicle. */
    public boolean method_5765() {
        return false;
    }
    public void method_5848() {
    }
    /** Width of the entity's type (0 when it has none). */
    public float method_17681() {
        return type == null ? 0.0F : type.width;
    }
    /** Height of the entity's type (0 when it has none). */
    public float method_17682() {
        return type == null ? 0.0F : type.height;
    }

    protected void method_5652(class_11372 output) {
    }

    protected void method_5749(class_11368 input) {
    }

    /** One tick: only the base tick (the entity's age) runs here. */
    public void method_5773() {
        method_5670();
    }

    /** Fall damage is physics: nothing is taken. */
    public boolean method_5747(double distance, float multiplier, class_1282 source) {
        return false;
    }

    public void method_5670() {
        field_6014 = method_23317();
        field_6036 = method_23318();
        field_5969 = method_23321();
        field_6012++;
    }

    /** The position at the start of the current tick (set by method_5670 and method_22862). */
    public double field_6014;

    public double field_6036;

    public double field_5969;

    /** The movement over the current tick: the position less the previous-tick position. */
    public class_243 method_60478() {
        return new class_243(method_23317() - field_6014, method_23318() - field_6036, method_23321() - field_5969);
    }

    /** The position between the previous tick's and the current one, at the fraction delta. */
    public class_243 method_30950(float delta) {
        return new class_243(field_6014 + (method_23317() - field_6014) * delta, field_6036 + (method_23318() - field_6036) * delta,
                field_5969 + (method_23321() - field_5969) * delta);
    }
    public class_1299<?> method_5864() {
        return type;
    }
    /** Sound output is not rebuilt. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }
    /** Clears the fall distance. */
    public void method_38785() {
        field_6017 = 0.0;
    }

    /** The entity that owns this one (a projectile's shooter, an item's thrower), or null. */
    private class_1297 owner;

    public class_1297 method_24921() {
        return owner;
    }

    /** Sets the owner, for stand-ins made with one. */
    void owner(class_1297 owner) {
        this.owner = owner;
    }
    public boolean field_6037;

    public class_5455 method_56673() {
        return method_73183().method_30349();
    }

    public boolean field_5960;

    private boolean invulnerable;

    public void method_5648(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** Whether the entity can be hit; subclasses that cannot be say so. */
    public boolean method_5863() {
        return true;
    }

    public enum class_5529 {
        field_26999
    }

    public boolean method_5655() {
        return invulnerable;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public int method_31477() {
        return class_3532.method_15357(method_23317());
    }

    public int method_31479() {
        return class_3532.method_15357(method_23321());
    }

    public DamageSources method_48923() {
        return world.method_48963();
    }

    /** Sounds are not played here, so every entity reports the same category. */
    public class_3419 method_5634() {
        return class_3419.field_15254;
    }

    /** Drops the stack as an item entity at the entity's position; nothing for an empty stack. */
    public class_1542 method_5775(class_3218 world, class_1799 stack) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(null, world);
        item.method_6979(stack);
        item.method_5814(method_23317(), method_23318(), method_23321());
        world.method_8649(item);
        return item;
    }

    public boolean method_5701() {
        return silent;
    }

    /** Killing removes the entity. */
    public void method_5768(class_3218 world) {
        method_31472();
    }

    public void method_5838(int id) {
        this.id = id;
    }

    private boolean silent;

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    private class_2561 customName;

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 method_5797() {
        return customName;
    }

    private boolean customNameVisible;

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** Sets the previous-tick position to the current one (angles are not kept twice here). */
    public void method_22862() {
        field_6014 = method_23317();
        field_6036 = method_23318();
        field_5969 = method_23321();
    }

    /** Moves by the vector as given; block collisions are not resolved here. */
    public void method_5784(class_1313 type, class_243 movement) {
        method_33574(method_73189().method_1019(movement));
    }

    private class_4050 pose = class_4050.field_18076;

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public class_4050 method_18376() {
        return pose;
    }

    private int fireTicks;

    public void method_20803(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    /** The horizontal direction closest to where the entity looks (method_5720). */
    public class_2350 method_5735() {
        class_243 look = method_5720();
        class_2350 best = class_2350.field_11035;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            double dot = look.field_1352 * direction.method_10148() + look.field_1350 * direction.method_10165();
            if (dot > bestDot) {
                bestDot = dot;
                best = direction;
            }
        }
        return best;
    }

    /** Only a player can be a spectator. */
    public boolean method_7325() {
        return false;
    }
    /** A plain entity takes no damage. */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    /** The custom name, else a plain text of the entity's kind. */
    public class_2561 method_5476() {
        class_2561 custom = method_5797();
        return custom != null ? custom : class_2561.method_43470(getClass().getSimpleName());
    }

    /** The block under the entity's feet. */
    public class_2338 method_23312() {
        return method_24515().method_10074();
    }

    /** Moves this entity to the target's world, position, velocity and facing, then runs its after-step. */
    public class_1297 method_61275(class_5454 target) {
        this.world = target.world;
        this.position = target.position;
        this.velocity = target.velocity;
        this.yaw = target.yaw;
        this.pitch = target.pitch;
        target.postTransition.accept(this);
        return this;
    }

    /** Collision is physics: nothing sets this here. */
    public boolean field_5992;
    public int method_31478() {
        return class_3532.method_15357(method_23318());
    }

    /** The custom name, else a plain text of the entity's kind. */
    public class_2561 method_5477() {
        class_2561 custom = method_5797();
        return custom != null ? custom : class_2561.method_43470(getClass().getSimpleName());
    }

    /** Sets the entity on fire for the given seconds (20 ticks each). */
    public void method_5639(float seconds) {
        method_20803(Math.round(seconds * 20.0F));
    }

    /** Whether the entity touches lava; fluid contact is not rebuilt, so never. */
    public boolean method_5771() {
        return false;
    }

    /** Entities do not push against each other here. */
    public boolean method_30948(class_1297 other) {
        return false;
    }
}
