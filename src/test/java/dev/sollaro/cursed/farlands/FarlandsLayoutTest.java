/*
 * Checks FarlandsLayout's geometry. It covers the zone by depth past the edge on either sign and
 * axis, and containment and distance at the int extremes. It also checks that the city target lies
 * on the dominant axis.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FarlandsLayoutTest {
    @Test
    void zonesFollowDepthFromTheEdge() {
        // Depth boundaries the asserts pin down: inside the edge no zone, OCEAN still at 5_199
        // past it and FRACTAL from 5_200, VOID at 6_699 and GOLDEN_CITY from 6_700 up to
        // Integer.MAX_VALUE.
        assertNull(FarlandsLayout.zone(9_999_999, 0));
        assertEquals(FarlandsLayout.Zone.WALL, FarlandsLayout.zone(10_000_000, 5));
        assertEquals(FarlandsLayout.Zone.REPEATING, FarlandsLayout.zone(-10_001_000, 0));
        assertEquals(FarlandsLayout.Zone.OCEAN, FarlandsLayout.zone(0, 10_005_199));
        assertEquals(FarlandsLayout.Zone.FRACTAL, FarlandsLayout.zone(0, -10_005_200));
        assertEquals(FarlandsLayout.Zone.VOID, FarlandsLayout.zone(10_006_699, 12));
        assertEquals(FarlandsLayout.Zone.GOLDEN_CITY, FarlandsLayout.zone(10_006_700, 0));
        assertEquals(FarlandsLayout.Zone.GOLDEN_CITY, FarlandsLayout.zone(Integer.MAX_VALUE, 0));
    }

    @Test
    void extremeCoordinatesDoNotOverflow() {
        assertTrue(FarlandsLayout.contains(Integer.MIN_VALUE, 0));
        // 2_147_483_648 is the magnitude of Integer.MIN_VALUE, one past the int range, so the
        // result is only right if computed as a long.
        assertEquals(2_147_483_648L, FarlandsLayout.distance(0, Integer.MIN_VALUE));
        // 9_999_999 on both axes is about 14 million from the origin yet not contained, so
        // containment goes by each axis alone.
        assertFalse(FarlandsLayout.contains(9_999_999, -9_999_999));
    }

    @Test
    void routesLeadToTheCityOnTheDominantAxis() {
        // The target is 10_006_860 along the dominant axis with that coordinate's sign, and 0 on
        // the other.
        assertEquals(new FarlandsLayout.CityTarget(10_006_860, 0), FarlandsLayout.cityTarget(10_003_000, -50));
        assertEquals(new FarlandsLayout.CityTarget(0, -10_006_860), FarlandsLayout.cityTarget(40, -10_002_000));
        // On the diagonal x counts as dominant.
        assertEquals(new FarlandsLayout.CityTarget(-10_006_860, 0), FarlandsLayout.cityTarget(-10_000_500, 10_000_500));
        assertEquals(10_000_500, FarlandsLayout.tangent(-10_000_500, 10_000_500));
    }
}
