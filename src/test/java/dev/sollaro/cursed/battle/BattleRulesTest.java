/*
 * Exercises the battle rules through the mod's event hooks and static helpers. These cover damage
 * permission as fired through the ALLOW_DAMAGE event, hidden totems that save a mob up to ten
 * times, faction and owner checks in BattleRules.canDamage, and the flame-dog tag that ties a dog
 * to its blaze. The truce test saves world data and reads the ledger back from a new world. It
 * therefore points the loader's game directory at a temporary folder and restores the old one in a
 * finally block.
 */
package dev.sollaro.cursed.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.advancement.Challenges;

import java.nio.file.Path;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_1528;
import net.minecraft.class_1545;
import net.minecraft.class_1593;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BattleRulesTest {
    private final class_3218 world = new class_3218();

    BattleRulesTest() {
        ModStart.once();
    }

    /**
     * Builds an entity of the given type in the shared world and adds it there, keeping the
     * concrete type for the caller.
     */
    private <T extends class_1309> T spawn(class_1299<T> type) {
        T entity = type.method_5883(world, null);
        world.method_8649(entity);
        return entity;
    }

    /**
     * The attacker fills both entity slots of the damage source, and 5.0F is the amount. The
     * result is whether every listener lets the victim take it.
     */
    private static boolean allowed(class_1309 attacker, class_1309 victim) {
        return ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(victim, new class_1282(null, attacker, attacker), 5.0F);
    }

    @Test
    void thirdHiddenTotemPopInAPhantomFlameDuelSavesATruceThatRefusesDamage(@TempDir Path game) {
        // Kept so the finally block can restore it; later tests would otherwise save into a folder
        // JUnit deletes.
        Path before = FabricLoader.getInstance().getGameDir();
        FabricLoader.getInstance().setGameDir(game);
        try {
            class_1593 phantom = spawn(class_1299.field_6078);
            class_1545 blaze = spawn(class_1299.field_6099);
            ModdedPlayer witness = new ModdedPlayer(world, "witness");
            witness.method_5814(0, 0, 10);
            world.method_8649(witness);
            phantom.method_5980(blaze);
            class_1282 hit = new class_1282(null, blaze, blaze);
            // Damage between the pair is allowed before each of the three pops, so only the third
            // pop turns the duel into a truce.
            for (int pop = 1; pop <= 3; pop++) {
                assertTrue(allowed(blaze, phantom), "before pop " + pop);
                assertTrue(HiddenTotems.tryUse(phantom, hit));
            }
            // Ten hidden totems minus three used leaves 7. A missing tag would read as the -1
            // default instead.
            assertEquals(7, BattleTags.get(phantom, "totems", -1));
            assertEquals(1.0F, phantom.method_6032());
            assertTrue(phantom.method_6059(class_1294.field_5924));
            assertEquals(null, phantom.method_5968());
            // Once the truce stands, damage is refused in both directions.
            assertFalse(allowed(blaze, phantom));
            assertFalse(allowed(phantom, blaze));
            assertTrue(Challenges.done(witness, "three_totems_later"));
            // The truce key is built from both ids. Pop counts add "/" and the phantom's id to it,
            // so each member of the pair has its own count.
            String pair = BattleLedger.pair(phantom.method_5667(), blaze.method_5667());

            // Saving and then reading from a fresh world shows the truce and the pop count of 3
            // are persisted, not only held in memory.
            world.method_17983().save();
            BattleLedger reloaded = BattleLedger.get(new class_3218());
            assertTrue(reloaded.truces.contains(pair));
            assertEquals(3, reloaded.pops.get(pair + "/" + phantom.method_5667()));
        } finally {
            FabricLoader.getInstance().setGameDir(before);
        }
    }

    @Test
    void hiddenTotemsRunOutAfterTen() {
        class_1593 phantom = spawn(class_1299.field_6078);
        class_1282 hit = new class_1282(null, null, null);
        // A source with no entities still spends a totem. Ten uses succeed and the eleventh
        // returns false.
        for (int i = 0; i < 10; i++) assertTrue(HiddenTotems.tryUse(phantom, hit));
        assertFalse(HiddenTotems.tryUse(phantom, hit));
    }

    @Test
    void soldiersSpareTheirOwnSideAndWithersSpareTheNullFaction() {
        class_1528 wither = spawn(class_1299.field_6119);
        class_1545 stranger = spawn(class_1299.field_6099);
        FactionSoldier soldier = spawn(BattleEntities.SOLDIER);
        FactionSoldier comrade = spawn(BattleEntities.SOLDIER);
        soldier.configure(FactionSoldier.NULL, wither.method_5667(), null);
        comrade.configure(FactionSoldier.LAW, wither.method_5667(), null);
        assertFalse(BattleRules.canDamage(soldier, wither));
        assertFalse(BattleRules.canDamage(wither, soldier));
        // Different factions under the same owner still refuse damage, so sharing an owner is
        // enough to be spared.
        assertFalse(BattleRules.canDamage(comrade, soldier));
        assertTrue(BattleRules.canDamage(soldier, stranger));
        // An entity with no faction or owner may still damage itself.
        assertTrue(BattleRules.canDamage(stranger, stranger));
        FactionSoldier ownerless = spawn(BattleEntities.SOLDIER);
        ownerless.configure(FactionSoldier.MAFIA, null, null);
        // With a null owner, the MAFIA soldier shares no owner with the NULL soldier, so damage is
        // allowed.
        assertTrue(BattleRules.canDamage(ownerless, soldier));
    }

    @Test
    void flameDogsAnswerToTheirBlazeUnlessTheTagIsMalformed() {
        class_1545 blaze = spawn(class_1299.field_6099);
        class_1493 dog = spawn(class_1299.field_6055);
        // The tag is the prefix uu_flame_dog= followed by the blaze's id. principal resolves the
        // dog to that blaze, so the dog cannot harm it.
        dog.method_5780("uu_flame_dog=" + blaze.method_5667());
        assertEquals(blaze, BattleRules.principal(dog));
        assertFalse(BattleRules.canDamage(dog, blaze));
        class_1493 stray = spawn(class_1299.field_6055);
        // An id that does not parse leaves the dog as its own principal, and it may attack the
        // blaze like any stranger.
        stray.method_5780("uu_flame_dog=not-a-uuid");
        assertEquals(stray, BattleRules.principal(stray));
        assertTrue(BattleRules.canDamage(stray, blaze));
    }
}
