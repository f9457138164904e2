/*
 * Checks that a loaded drowned becomes Jaden with a riptide trident and a mace. It also covers the
 * rain flight goal: its rest timer, its rain requirement and the data it loads from saves. Every
 * test shares one drowned at 0,64,0 and the flight goal taken from it. Most tests fire the load
 * event before driving the goal, so the character is set up first.
 */
package dev.sollaro.cursed.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedMobs;

import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_11368;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_3218;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

class DrownedGameplayTest {
    private final class_3218 world = new class_3218();
    private final ModdedMobs.Drowned jaden = new ModdedMobs.Drowned(world);
    /**
     * The same goal object the drowned uses, so its phase and timers are the ones the tests read.
     */
    private final JadenFlightGoal flight = jaden.uuCursedFlightGoal();

    DrownedGameplayTest() {
        ModStart.once();
        world.method_8649(jaden);
        jaden.method_5814(0, 64, 0);
    }

    private int riptide() {
        // Reads the level of the class_1893.field_9104 enchantment on the main-hand stack, looked
        // up through the world's registry.
        return class_1890.method_8225(world.method_30349().method_30530(class_7924.field_41265).method_46747(class_1893.field_9104), jaden.method_6047());
    }

    @Test
    void aLoadedDrownedBecomesJadenAndLandsAFlightCutShortBySaving() {
        // The gear and both flight tags are set up as if a save had caught Jaden mid-flight.
        jaden.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8805));
        jaden.method_5780(DrownedGameplay.FLIGHT_TAG);
        jaden.method_5780(DrownedGameplay.ORIGINAL_NO_GRAVITY_TAG);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(jaden, world);
        assertTrue(DrownedGameplay.isJaden(jaden));
        assertEquals(DrownedGameplay.RIPTIDE_LEVEL, riptide());
        assertTrue(DrownedGameplay.hasMace(jaden));
        // method_5740 is true afterwards, matching the ORIGINAL_NO_GRAVITY_TAG that was stored,
        // and both flight tags are cleared.
        assertTrue(jaden.method_5740());
        assertFalse(jaden.method_5752().contains(DrownedGameplay.FLIGHT_TAG));
        assertFalse(jaden.method_5752().contains(DrownedGameplay.ORIGINAL_NO_GRAVITY_TAG));
    }

    @Test
    void jadenKeepsAHigherRiptideAndGetsMissingGearBack() {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(jaden, world);
        // Emptying the main hand and refreshing gives the trident back at RIPTIDE_LEVEL.
        jaden.method_5673(class_1304.field_6173, class_1799.field_8037);
        DrownedGameplay.refreshEquipment(jaden);
        assertEquals(DrownedGameplay.RIPTIDE_LEVEL, riptide());
        // Raising the enchantment to 5 and refreshing again keeps 5, so refresh never lowers a
        // higher level.
        jaden.method_6047().method_7978(world.method_30349().method_30530(class_7924.field_41265).method_46747(class_1893.field_9104), 5);
        DrownedGameplay.refreshEquipment(jaden);
        assertEquals(5, riptide());
    }

    @Test
    void jadenTakesOffOnlyInTheRainAfterHisRest() {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(jaden, world);
        // field_6012 one short of REST_TICKS fails even in rain; at exactly REST_TICKS, rain alone
        // decides.
        jaden.field_6012 = JadenFlightGoal.REST_TICKS - 1;
        world.setRaining(true);
        assertFalse(flight.method_6264());
        jaden.field_6012 = JadenFlightGoal.REST_TICKS;
        world.setRaining(false);
        assertFalse(flight.method_6264());
        world.setRaining(true);
        assertTrue(flight.method_6264());
        // Starting the flight tags Jaden and turns method_5740 off.
        flight.method_6269();
        assertTrue(jaden.method_5752().contains(DrownedGameplay.FLIGHT_TAG));
        assertFalse(jaden.method_5740());
        assertTrue(flight.method_6266());
        world.setRaining(false);
        // The flight continues only while it rains.
        assertFalse(flight.method_6266());
        // Stopping grounds Jaden and refills the rest to REST_TICKS, so rain cannot restart the
        // flight at once.
        flight.method_6270();
        assertEquals(JadenFlightGoal.Phase.GROUNDED, flight.phase());
        assertFalse(jaden.method_5752().contains(DrownedGameplay.FLIGHT_TAG));
        world.setRaining(true);
        assertFalse(flight.method_6264());
        assertEquals(JadenFlightGoal.REST_TICKS, flight.restRemaining());
    }

    @Test
    void savedRestAndPatrolAreClampedWhenLoaded() {
        // A saved rest of 5000 is clamped down to REST_TICKS, and the patrol of -5 is accepted
        // without error.
        flight.load(new class_11368(Map.of("uu_cursed_jaden_rest", 5000, "uu_cursed_jaden_patrol", -5)));
        assertEquals(JadenFlightGoal.REST_TICKS, flight.restRemaining());
        // When the save has no rest key, the rest still comes out as REST_TICKS.
        flight.load(new class_11368(Map.of("uu_cursed_jaden_patrol", 9999)));
        assertEquals(JadenFlightGoal.REST_TICKS, flight.restRemaining());
        // a pending patrol lets Jaden take off in the rain before his rest is over
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(jaden, world);
        world.setRaining(true);
        assertTrue(flight.method_6264());
        flight.method_6269();
        // After take-off the patrol is PATROL_TICKS, not the saved 9999.
        assertEquals(JadenFlightGoal.PATROL_TICKS, flight.patrolRemaining());
    }
}
