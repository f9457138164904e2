// Stand-in for the game's class class_238 (the game is not served): called members only.
package net.minecraft;

public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238(class_243 from, class_243 to) {
        this(from.field_1352, from.field_1351, from.field_1350, to.field_1352, to.field_1351, to.field_1350);
    }

    public class_238 method_1014(double amount) {
        return new class_238(field_1323 - amount, field_1322 - amount, field_1321 - amount,
                field_1320 + amount, field_1325 + amount, field_1324 + amount);
    }

    public class_238 method_997(class_243 offset) {
        return new class_238(field_1323 + offset.field_1352, field_1322 + offset.field_1351, field_1321 + offset.field_1350,
                field_1320 + offset.field_1352, field_1325 + offset.field_1351, field_1324 + offset.field_1350);
    }

    public class_238 method_18804(class_243 scale) {
        double x1 = field_1323, y1 = field_1322, z1 = field_1321, x2 = field_1320, y2 = field_1325, z2 = field_1324;
        if (scale.field_1352 < 0) x1 += scale.field_1352; else x2 += scale.field_1352;
        if (scale.field_1351 < 0) y1 += scale.field_1351; else y2 += scale.field_1351;
        if (scale.field_1350 < 0) z1 += scale.field_1350; else z2 += scale.field_1350;
        return new class_238(x1, y1, z1, x2, y2, z2);
    }

    public boolean method_994(class_238 other) {
        return field_1323 < other.field_1320 && field_1320 > other.field_1323
                && field_1322 < other.field_1325 && field_1325 > other.field_1322
                && field_1321 < other.field_1324 && field_1324 > other.field_1321;
    }
    public class_238 method_1009(double x, double y, double z) {
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_243 method_1005() {
        return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
    }

    /** First point where the segment from..to enters the box (slab test), or empty. */
    public java.util.Optional<class_243> method_992(class_243 from, class_243 to) {
        double[] lo = {field_1323, field_1322, field_1321}, hi = {field_1320, field_1325, field_1324};
        double[] a = {from.field_1352, from.field_1351, from.field_1350};
        double[] d = {to.field_1352 - a[0], to.field_1351 - a[1], to.field_1350 - a[2]};
        // Because enter starts at 0, a start point inside the box returns that point itself. The
        // game's class only reports a face crossed from outside at a positive distance, so it
        // gives empty for such a start.
        double enter = 0, exit = 1;
        for (int k = 0; k < 3; k++) {
            if (Math.abs(d[k]) < 1.0E-12) {
                if (a[k] < lo[k] || a[k] > hi[k]) return java.util.Optional.empty();
                continue;
            }
            double t1 = (lo[k] - a[k]) / d[k], t2 = (hi[k] - a[k]) / d[k];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) return java.util.Optional.empty();
        }
        return java.util.Optional.of(new class_243(a[0] + d[0] * enter, a[1] + d[1] * enter, a[2] + d[2] * enter));
    }

    /** Squared distance from the point to the nearest point of the box (0 inside it). */
    public double method_49271(class_243 point) {
        double dx = Math.max(Math.max(field_1323 - point.field_1352, point.field_1352 - field_1320), 0.0);
        double dy = Math.max(Math.max(field_1322 - point.field_1351, point.field_1351 - field_1325), 0.0);
        double dz = Math.max(Math.max(field_1321 - point.field_1350, point.field_1350 - field_1324), 0.0);
        return dx * dx + dy * dy + dz * dz;
    }

    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }
}
