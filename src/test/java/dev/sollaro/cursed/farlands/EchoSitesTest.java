/*
 * Checks EchoSites. Each of the 20 sites must have its anchor, floored to a block, on the axis the
 * site records, at its kind's depth and tangent. It also checks the scene loop lengths, the BATTLE
 * rate and sample expedition floor heights. The last case is the axis chosen at the int extremes.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_243;
import org.junit.jupiter.api.Test;

class EchoSitesTest {
    @Test
    void everySiteMapsBackToItsDepthAndTangent() {
        assertEquals(20, EchoSites.ALL.size());
        for (EchoSites.Site site : EchoSites.ALL) {
            class_243 anchor = site.anchor();
            // Math.floor rather than a cast, so a negative anchor lands in the right block: -0.5
            // gives -1, not 0.
            int x = (int) Math.floor(anchor.field_1352), z = (int) Math.floor(anchor.field_1350);
            assertEquals(site.axis(), EchoSites.axis(x, z));
            assertEquals(site.kind().depth, site.axis().depth(anchor.field_1352, anchor.field_1350), 1e-9);
            assertEquals(site.kind().tangent, site.axis().tangent(anchor.field_1352, anchor.field_1350), 1e-9);
        }
    }

    @Test
    void scenesLoopAndFloorsRise() {
        assertEquals(640, EchoSites.Kind.BATTLE.loopTicks());
        assertEquals(2.0, EchoSites.Kind.BATTLE.rate());
        assertEquals(640, EchoSites.Kind.EXPEDITION.loopTicks());
        // The floor rises from 252 at -40 to 264 at 24, then drops to 254 at 25.
        assertEquals(252, EchoSites.expeditionFloor(-40));
        assertEquals(261, EchoSites.expeditionFloor(0));
        assertEquals(264, EchoSites.expeditionFloor(24));
        assertEquals(254, EchoSites.expeditionFloor(25));
        // x's magnitude, 2^31, beats z's by one and does not fit an int, so WEST is expected only
        // if the axis choice does not overflow.
        assertEquals(EchoSites.Axis.WEST, EchoSites.axis(Integer.MIN_VALUE, Integer.MAX_VALUE));
    }
}
