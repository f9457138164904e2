/*
 * Tests the reinforcements called when a cat is hurt and the totem reserve of a blaze. One
 * damaging hit fired through AFTER_DAMAGE summons thirty LAW soldiers owned by the cat and aimed
 * at the attacker. Later hits top the group back up to thirty and retarget it. Blocked, harmless
 * and kenadian-cat hits call nobody. A saved soldier reloads its faction, owner and target. A
 * blaze spends ten reserve totems and calls thirty dogs on the first use only. The constructor
 * lays a stone floor so that spawned soldiers have ground to stand on.
 */
package dev.sollaro.cursed.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.gameplay.FlameImmortality;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1545;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

import org.junit.jupiter.api.Test;

class ReinforcementsTest {
    private final class_3218 world = new class_3218();

    ReinforcementsTest() {
        ModStart.once();
        // a stone floor at y 63 around the origin
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) {
            world.method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        }
    }

    private class_1451 cat(boolean kenadian) {
        class_1451 cat;
        // Builds fresh cats until one's kenadian result matches the argument, so each test can ask
        // for either kind.
        do cat = new class_1451(class_1299.field_16281, world); while (Reinforcements.kenadian(cat) != kenadian);
        // Half-block coordinates center the cat on the floor at y 63, and the attacker stands
        // three blocks east of it.
        cat.method_5814(0.5, 64, 0.5);
        world.method_8649(cat);
        return cat;
    }

    private class_1545 attacker() {
        class_1545 blaze = new class_1545(class_1299.field_6099, world);
        blaze.method_5814(3.5, 64, 0.5);
        world.method_8649(blaze);
        return blaze;
    }

    private List<FactionSoldier> soldiers() {
        // The box reaches 64 blocks around the origin horizontally and from y -64 to 320, wide
        // enough to take in every soldier the tests spawn.
        return world.method_8390(FactionSoldier.class, new class_238(-64, -64, -64, 64, 320, 64), soldier -> true);
    }

    private static void hurt(class_1451 cat, class_1545 attacker, float taken, boolean blocked) {
        // 4.0F is the dealt amount, while taken and blocked are what each test varies.
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(cat, new class_1282(null, attacker, attacker), 4.0F, taken, blocked);
    }

    @Test
    void aHurtCatCallsThirtyArmedLawSoldiersOnTheAttacker() {
        class_1451 cat = cat(false);
        class_1545 blaze = attacker();
        hurt(cat, blaze, 4.0F, false);
        List<FactionSoldier> guards = soldiers();
        assertEquals(30, guards.size());
        for (FactionSoldier guard : guards) {
            // Each guard is ticked once before the checks, and its target is read after that tick.
            guard.method_5773();
            assertEquals(FactionSoldier.LAW, guard.faction());
            assertEquals(cat.method_5667(), guard.ownerId());
            assertEquals(blaze, guard.method_5968());
            // y 64 is the top of the stone floor, so guards land on the ground rather than in it.
            assertEquals(64.0, guard.method_23318());
            assertEquals(40.0F, guard.method_6032());
            assertEquals(8.0, guard.method_45325(class_5134.field_23721));
            assertTrue(guard.method_6047().method_31574(class_1802.field_22022));
            assertEquals("LAW", guard.method_6079().method_58694(net.minecraft.class_9334.field_49631).getString());
            assertEquals("law", Challenges.tag(guard, "wave_kind"));
        }
        // Every guard from one hit carries the same wave tag.
        assertEquals(1, guards.stream().map(guard -> Challenges.tag(guard, "wave")).distinct().count());
    }

    @Test
    void laterHitsRetargetTheGuardsAndOnlyTopThemUp() {
        class_1451 cat = cat(false);
        hurt(cat, attacker(), 4.0F, false);
        // Ten of the thirty guards are removed before the second hit.
        soldiers().subList(0, 10).forEach(guard -> guard.method_5768(world));
        class_1545 second = attacker();
        hurt(cat, second, 4.0F, false);
        List<FactionSoldier> alive = soldiers();
        // The second hit brings the group back to thirty: the twenty survivors plus ten new
        // guards, not thirty more.
        assertEquals(30, alive.size());
        alive.forEach(FactionSoldier::method_5773);
        assertTrue(alive.stream().allMatch(guard -> guard.method_5968() == second));
        // Survivors keep the first wave tag while the ten new guards get a second, and all of them
        // now target the second attacker.
        assertEquals(2, alive.stream().map(guard -> Challenges.tag(guard, "wave")).distinct().count());
    }

    @Test
    void blockedOrHarmlessHitsAndKenadianCatsCallNobody() {
        hurt(cat(false), attacker(), 0.0F, false);
        hurt(cat(false), attacker(), 4.0F, true);
        hurt(cat(true), attacker(), 4.0F, false);
        assertEquals(0, soldiers().size());
    }

    @Test
    void aSavedSoldierLoadsBackItsFactionOwnerAndOrderAndDropsABadOwner() {
        class_1451 cat = cat(false);
        class_1545 blaze = attacker();
        // The soldier is owned by the cat, aimed at the blaze, and placed at a position taken from
        // the cat.
        FactionSoldier soldier = Reinforcements.spawn(world, cat, blaze, FactionSoldier.MAFIA, cat.method_73189());
        Map<String, Object> saved = new LinkedHashMap<>();
        // Writing and reading share one map, so the load sees exactly what was saved.
        soldier.method_5652(new class_11372(saved));
        FactionSoldier loaded = new FactionSoldier(BattleEntities.SOLDIER, world);
        loaded.method_5749(new class_11368(saved));
        assertEquals(FactionSoldier.MAFIA, loaded.faction());
        assertEquals(cat, loaded.owner());
        // The target comes back only after the loaded soldier is in the world and has ticked once.
        world.method_8649(loaded);
        loaded.method_5773();
        assertEquals(blaze, loaded.method_5968());
        // An owner value that does not parse loads as a null owner id rather than failing the
        // read.
        saved.put("uu_owner", "not-a-uuid");
        loaded.method_5749(new class_11368(saved));
        assertEquals(null, loaded.ownerId());
    }

    @Test
    void aBlazeSpendsTenTotemReservesAndCallsItsDogsOnTheFirst() {
        class_1545 blaze = attacker();
        FlameImmortality.initialize(blaze);
        assertTrue(blaze.method_6079().method_31574(class_1802.field_8288));
        // The hand slot is emptied before the first use, and the totem is back afterwards, so the
        // use refills it from the reserve.
        blaze.method_5673(class_1304.field_6171, class_1799.field_8037);
        FlameImmortality.afterNativeUse(blaze);
        List<class_1493> dogs = world.method_8390(class_1493.class, new class_238(-64, -64, -64, 64, 320, 64), dog -> true);
        assertEquals(30, dogs.size());
        assertEquals(blaze, BattleRules.principal(dogs.get(0)));
        assertTrue(blaze.method_6079().method_31574(class_1802.field_8288));
        // Twelve more uses after the first make thirteen in all, which spends the ten-totem
        // reserve to zero. The dog count stays at thirty, so dogs come only on the first use.
        for (int use = 0; use < 12; use++) FlameImmortality.afterNativeUse(blaze);
        assertEquals(0, FlameImmortality.remaining(blaze));
        assertEquals(30, world.method_8390(class_1493.class, new class_238(-64, -64, -64, 64, 320, 64), dog -> true).size());
    }
}
