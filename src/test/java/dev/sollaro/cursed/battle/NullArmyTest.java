/*
 * Tests the wither's army. Soldiers come out of a NullPortal gate, the wither's totem retires that
 * army, a spent wither fires skull volleys on a timer, and a portal soldier walks out of its gate.
 * The constructor adds the wither and fires the entity-load event so the mod's setup for it runs.
 * The first test relies on that setup for the totem item it checks.
 */
package dev.sollaro.cursed.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedMobs;
import dev.sollaro.cursed.gameplay.CannonSettings;
import dev.sollaro.cursed.gameplay.SpokeWitherTotem;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1528;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class NullArmyTest {
    private final class_3218 world = new class_3218();
    private final class_1528 wither = new ModdedMobs.Wither(world);
    /**
     * The gate's position is reused through exit(0) to spawn a late soldier at the same place.
     */
    private final NullPortal.Gate gate = new NullPortal.Gate(new class_2338(10, 64, 0), true, -1);

    NullArmyTest() {
        ModStart.once();
        world.method_8649(wither);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(wither, world);
    }

    @Test
    void usingTheWitherTotemRetiresItsArmyOnce() {
        assertTrue(wither.method_6079().method_31574(class_1802.field_8288));
        // Three soldiers are spawned through the gate with indices 0 to 2, all belonging to the
        // wither.
        List<FactionSoldier> army = IntStream.range(0, 3).mapToObj(i -> NullPortal.spawn(world, wither, null, gate, i)).toList();
        SpokeWitherTotem.afterNativeUse(wither);
        assertEquals(wither.method_6063() / 2, wither.method_6032());
        assertTrue(army.stream().noneMatch(FactionSoldier::method_5805));
        assertTrue(BattleLedger.get(world).retiredArmies.contains(wither.method_5667().toString()));
        // Retiring the army also schedules the next skull at time 100.
        assertEquals(100, BattleTags.get(wither, "next_skull", 0));
        SpokeWitherTotem.afterNativeUse(wither);
        // A second use still leaves exactly half of max health, not a quarter, so health is set to
        // half rather than halved again, and the army is retired only once.
        assertEquals(wither.method_6063() / 2, wither.method_6032());
        // a soldier of a retired army that loads later dies on its first tick
        FactionSoldier late = Reinforcements.spawn(world, wither, null, FactionSoldier.NULL, gate.exit(0));
        late.method_5773();
        assertFalse(late.method_5805());
    }

    @Test
    void aRelinquishedWitherFiresSkullVolleysEveryHundredTicksWithoutPortals() {
        // The SPENT tag marks the wither as having given up its totem, which switches it to skull
        // volleys.
        wither.method_5780(SpokeWitherTotem.SPENT);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        // At time 0 the first volley is not yet due.
        assertEquals(0, skulls());
        world.setTime(200);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        // At time 200 the volley fires with as many skulls as CannonSettings gives for the
        // configured rings, and the next is set 100 later at 300.
        assertEquals(CannonSettings.skulls(CannonSettings.get(world).witherRings()), skulls());
        assertEquals(300, BattleTags.get(wither, "next_skull", 0));
        assertEquals(0, BattleTags.get(wither, "portal_left", 0));
    }

    @Test
    void portalSoldiersWalkOutAlongTheGateForTenTicks() {
        FactionSoldier soldier = NullPortal.spawn(world, wither, null, gate, 2);
        // x is the gate's block center, and z is the center plus 0.55 for index 2.
        assertEquals(10.5, soldier.method_23317());
        assertEquals(0.5 + 0.55, soldier.method_23321(), 1e-9);
        // Twelve ticks run but movement stops after ten, so x ends at 10.5 - 10 * 0.18 = 8.7.
        for (int tick = 0; tick < 12; tick++) {
            world.setTime(tick);
            soldier.method_5773();
        }
        assertEquals(10.5 - 10 * 0.18, soldier.method_23317(), 1e-9);
        assertFalse(soldier.method_5752().contains(NullPortal.EMERGING));
        assertFalse(soldier.method_5740());
        assertFalse(soldier.method_5987());
    }

    /**
     * Counts every entity in the world carrying the skull-cannon tag.
     */
    private long skulls() {
        int count = 0;
        for (class_1297 entity : world.method_27909()) if (entity.method_5752().contains("uu_null_skull_cannon")) count++;
        return count;
    }
}
