// Stand-in for the game's class class_1923 (the game is not served): called members only.
package net.minecraft;

public class class_1923 {
    public final int field_9181;

    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(long packed) {
        this((int) packed, (int) (packed >> 32));
    }

    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    // x in the low 32 bits, z in the high 32 bits.
    public static long method_8331(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public long method_8324() {
        return method_8331(field_9181, field_9180);
    }

    public int method_8326() {
        return field_9181 << 4;
    }

    public int method_8327() {
        return (field_9181 << 4) + 15;
    }

    public int method_8328() {
        return field_9180 << 4;
    }

    public int method_8329() {
        return (field_9180 << 4) + 15;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return 31 * field_9181 + field_9180;
    }

    /** Block x at the middle of the chunk. */
    public int method_33940() {
        return (field_9181 << 4) + 8;
    }

    /** Block z at the middle of the chunk. */
    public int method_33942() {
        return (field_9180 << 4) + 8;
    }
}
