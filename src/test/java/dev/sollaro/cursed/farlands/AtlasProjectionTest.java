/*
 * Checks that AtlasProjection turns world x, z into screen pixels, and that screenX and screenY
 * followed by worldX and worldZ give back the world point.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AtlasProjectionTest {
    @Test
    void projectsAndInvertsWorldPositions() {
        AtlasProjection north = new AtlasProjection(100, 200, 50, 60, 2, 0);
        // 10 blocks east of the centre lands 5 units left of the screen centre.
        assertEquals(45, north.pixelX(110, 200));
        assertEquals(60, north.pixelY(110, 200));
        // The coordinates past ten million check that the round trip still holds to 1e-6 at
        // far-lands distances with a fractional scale.
        AtlasProjection turned = new AtlasProjection(-3_000, 10_004_000, 120, 80, 7.5, 37);
        double sx = turned.screenX(-2_500, 10_004_321), sy = turned.screenY(-2_500, 10_004_321);
        assertEquals(-2_500, turned.worldX(sx, sy), 1e-6);
        assertEquals(10_004_321, turned.worldZ(sx, sy), 1e-6);
    }
}
