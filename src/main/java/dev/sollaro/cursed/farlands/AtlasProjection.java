/*
 * Maps world x/z positions to screen coordinates around a chosen center, rotated by a yaw angle
 * and divided by scale (world units per screen unit), and maps screen points back to world
 * positions. The sine and cosine are computed once in the constructor. deltaX and deltaZ undo the
 * rotation and scaling of a screen offset, and worldX and worldZ add the center back, which makes
 * them the exact inverse of screenX and screenY.
 */
package dev.sollaro.cursed.farlands;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class AtlasProjection {
    private final double centerX;
    private final double centerZ;
    private final double screenX;
    private final double screenY;
    private final double scale;
    private final double sin;
    private final double cos;

    public AtlasProjection(double centerX, double centerZ, double screenX, double screenY, double scale,
                           double yawDegrees) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.screenX = screenX;
        this.screenY = screenY;
        this.scale = scale;
        double yaw = Math.toRadians(yawDegrees);
        this.sin = Math.sin(yaw);
        this.cos = Math.cos(yaw);
    }

    public double screenX(double x, double z) {
        // At yaw 0 with scale 2, x = centerX + 10 gives screenX - 5, and z = centerZ + 10 gives
        // screenY - 5.
        return screenX
                + (-(x - centerX) * cos - (z - centerZ) * sin) / scale;
    }

    public double screenY(double x, double z) {
        return screenY
                + ((x - centerX) * sin - (z - centerZ) * cos) / scale;
    }

    public int pixelX(double x, double z) {
        return (int) Math.round(screenX(x, z));
    }

    public int pixelY(double x, double z) {
        return (int) Math.round(screenY(x, z));
    }

    public double worldX(double x, double y) {
        return centerX + deltaX(x - screenX, y - screenY);
    }

    public double worldZ(double x, double y) {
        return centerZ + deltaZ(x - screenX, y - screenY);
    }

    public double deltaX(double dx, double dy) {
        return (-dx * cos + dy * sin) * scale;
    }

    public double deltaZ(double dx, double dy) {
        return (-dx * sin - dy * cos) * scale;
    }
}
