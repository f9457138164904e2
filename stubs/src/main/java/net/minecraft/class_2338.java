// Stand-in for the game's class class_2338 (the game is not served): called members only.
package net.minecraft;

public class class_2338 {
    protected int x;
    protected int y;
    protected int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public class_2339 method_33098(int y) {
            this.y = y;
            return this;
        }
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_243 pos) {
        return method_49637(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_2338 method_10084() {
        return method_10086(1);
    }

    public class_2338 method_10086(int distance) {
        return new class_2338(x, y + distance, z);
    }

    public class_2338 method_10074() {
        return new class_2338(x, y - 1, z);
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.method_10148(), y + direction.offsetY, z + direction.method_10165());
    }

    public double method_10262(class_2338 other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_19770(class_243 point) {
        double dx = point.field_1352 - (x + 0.5), dy = point.field_1351 - (y + 0.5), dz = point.field_1350 - (z + 0.5);
        return dx * dx + dy * dy + dz * dz;
    }

    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    // 26 bits of x, 26 bits of z, 12 bits of y.
    public static long method_10064(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    private static int unpackX(long packed) {
        return (int) (packed >> 38);
    }

    private static int unpackY(long packed) {
        return (int) (packed << 52 >> 52);
    }

    private static int unpackZ(long packed) {
        return (int) (packed << 26 >> 38);
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338(unpackX(packed), unpackY(packed), unpackZ(packed));
    }

    public long method_10063() {
        return method_10064(x, y, z);
    }

    /**
     * This returns a filled list of new positions, with z varying fastest and x slowest. The
     * game's iterable is lazy instead: it yields one mutable position that it moves each step, and
     * it varies x fastest and z slowest.
     */
    public static Iterable<class_2338> method_10097(class_2338 from, class_2338 to) {
        java.util.List<class_2338> all = new java.util.ArrayList<>();
        for (int x = Math.min(from.x, to.x); x <= Math.max(from.x, to.x); x++)
            for (int y = Math.min(from.y, to.y); y <= Math.max(from.y, to.y); y++)
                for (int z = Math.min(from.z, to.z); z <= Math.max(from.z, to.z); z++)
                    all.add(new class_2338(x, y, z));
        return all;
    }
    public class_2338 method_10087(int distance) {
        return method_10086(-distance);
    }

    public class_2338 method_10079(class_2350 direction, int distance) {
        return new class_2338(x + direction.method_10148() * distance, y + direction.offsetY * distance,
                z + direction.method_10165() * distance);
    }
}
