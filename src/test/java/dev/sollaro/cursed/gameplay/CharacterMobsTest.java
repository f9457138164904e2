/*
 * Checks how loading an entity turns it into one of the mod's characters by changing its gear,
 * components or tags. It also checks when loading leaves an entity alone. load adds the entity to
 * the shared world and then fires the entity load event, so the mod's handlers run as they would
 * for a real load. Reloading the same entity is how tests check that a second pass keeps what the
 * first pass or the player changed. Separate tests drive the wolf's spyglass goal, the slime
 * variant split and the parrot crown swap directly.
 */
package dev.sollaro.cursed.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedMobs;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.CharacterNotices;
import dev.sollaro.cursed.item.UUItems;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1453;
import net.minecraft.class_1473;
import net.minecraft.class_1493;
import net.minecraft.class_1542;
import net.minecraft.class_1621;
import net.minecraft.class_1639;
import net.minecraft.class_1680;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class CharacterMobsTest {
    /**
     * Shared server world that every entity in a test is added to.
     */
    private final class_3218 world = new class_3218();

    CharacterMobsTest() {
        ModStart.once();
    }

    /**
     * Returns the same entity so a creation and its load can be written as one expression.
     */
    private <T extends class_1297> T load(T entity) {
        world.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, world);
        return entity;
    }

    @Test
    void loadedCharactersGetTheirGear() {
        class_1680 snowball = new class_1680(null, world);
        // Only a snowball whose owner is a class_1473 of type field_6047 gets the model component;
        // another owner is tested below.
        snowball.setOwner(new class_1473(class_1299.field_6047, world));
        snowball.method_16940(new class_1799(class_1802.field_8543));
        load(snowball);
        assertEquals(SaparataSnowballs.MODEL, snowball.method_7495().method_58694(class_9334.field_54199));

        class_1639 skeleton = load(new class_1639(null, world));
        assertTrue(skeleton.method_6047().method_31574(class_1802.field_22022));
        assertTrue(skeleton.method_6118(class_1304.field_6174).method_31574(class_1802.field_22028));

        ModdedMobs.Parrot parrot = load(new ModdedMobs.Parrot(world));
        assertTrue(parrot.method_6047().method_31574(class_1802.field_27070));

        ModdedMobs.Axolotl axolotl = load(new ModdedMobs.Axolotl(world));
        assertTrue(AxolotlGameplay.isWemmbu(axolotl));
        // usesMace is decided by the mod for each axolotl, so either weapon is accepted as long as
        // it matches that decision.
        assertTrue(AxolotlGameplay.usesMace(axolotl) ? axolotl.method_6047().method_31574(class_1802.field_49814)
                : axolotl.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON));

        class_1621 slime = load(new class_1621(class_1299.field_6069, world));
        // The tag must be present exactly when isWifies holds for this slime's UUID, whichever way
        // that falls.
        assertEquals(SlimeCharacters.isWifies(slime.method_5667()), slime.method_5752().contains(SlimeCharacters.WIFIES_TAG));
    }

    @Test
    void snowballsOfOthersAndRemovedGodOfWarGearStayAsTheyAre() {
        class_1680 snowball = new class_1680(null, world);
        // A parrot owner leaves the snowball without the model component.
        snowball.setOwner(new ModdedMobs.Parrot(world));
        load(snowball);
        assertEquals(null, snowball.method_7495().method_58694(class_9334.field_54199));
        class_1639 skeleton = load(new class_1639(null, world));
        skeleton.method_5673(class_1304.field_6173, class_1799.field_8037);
        skeleton.method_5673(class_1304.field_6169, class_1799.field_8037);
        // Gear emptied after the first load is not restored by a second load, so a loaded skeleton
        // is equipped only once.
        load(skeleton);
        assertTrue(skeleton.method_6047().method_7960());
        assertTrue(skeleton.method_6118(class_1304.field_6169).method_7960());
    }

    @Test
    void aParrotTurnedWemmbuGivesBackOnlyTheSpyglassItWasHanded() {
        ModdedMobs.Parrot parrot = load(new ModdedMobs.Parrot(world));
        // Setting the parrot's variant component to field_41551 before reloading makes it the
        // Wemmbu character.
        parrot.method_66653(class_9334.field_56150, class_1453.class_7989.field_41551);
        load(parrot);
        // The spyglass from the first load is taken back and its tag cleared, so only the
        // mod-given spyglass is removed.
        assertTrue(parrot.method_6047().method_7960());
        assertFalse(parrot.method_5752().contains(ParrotGameplay.SPYGLASS_TAG));
        parrot.method_5673(class_1304.field_6173, new class_1799(class_1802.field_27070));
        // A spyglass put into the main hand by hand survives the reload.
        load(parrot);
        assertTrue(parrot.method_6047().method_31574(class_1802.field_27070));
        assertEquals("Wemmbu", CharacterNotices.name(parrot));
    }

    @Test
    void aWolfFetchesASpyglassLyingOnAnOakPressurePlate() {
        // The plate sits at 0,64,0, the spyglass lies on it at its centre, and the wolf stands
        // half a block away.
        world.method_8652(new class_2338(0, 64, 0), class_7923.field_41175.method_63535(class_2960.method_60656("oak_pressure_plate")).method_9564(), 3);
        class_1542 item = new class_1542(null, world);
        item.method_6979(new class_1799(class_1802.field_27070));
        item.method_5814(0.5, 64, 0.5);
        item.setOnGround(true);
        class_1493 wolf = new class_1493(class_1299.field_6055, world);
        wolf.method_5814(0.5, 64, 1.0);
        world.method_8649(item);
        world.method_8649(wolf);
        // PlateSpyglassGoalMixin gives wolves this goal.
        PressurePlateSpyglassGoal goal = new PressurePlateSpyglassGoal(wolf);
        // method_6264 must accept the lying spyglass as a target, and a single method_6268 call
        // both moves it into the wolf's main hand and removes the item entity.
        assertTrue(goal.method_6264());
        goal.method_6268();
        assertTrue(wolf.method_6047().method_31574(class_1802.field_27070));
        assertTrue(item.method_31481());
    }

    @Test
    void slimeCharactersSplitByUuidHashEvenWhenItIsNegative() {
        // With high bits 0 and low bits 0xFFFFFFFC, UUID.hashCode XORs the two 32-bit halves of
        // the low long, giving 0 ^ 0xFFFFFFFC, which is -4 as an int.
        UUID negative = new UUID(0L, 0xFFFFFFFCL);
        assertEquals(-4, negative.hashCode());
        // A negative hash still maps to a valid variant, 2, while a UUID with hash 1 gives 1.
        assertEquals(2, SlimeCharacters.variant(negative));
        assertEquals(1, SlimeCharacters.variant(new UUID(0L, 1L)));
    }

    @Test
    void aParrotTouchingABabyGhastSwapsCrownsOnceInSightOfAWitness() {
        ModdedPlayer witness = new ModdedPlayer(world, "witness");
        // The witness stands 8 blocks from the parrot, close enough to see the swap.
        witness.method_5814(0, 64, 8);
        ModdedMobs.Parrot parrot = new ModdedMobs.Parrot(world);
        parrot.method_5814(0, 64, 0);
        ModdedMobs.HappyGhast baby = new ModdedMobs.HappyGhast(world);
        baby.setBaby(true);
        // The baby starts one block away, touching distance for the encounter.
        baby.method_5814(1, 64, 0);
        world.method_8649(witness);
        world.method_8649(parrot);
        world.method_8649(baby);
        // One tick swaps the crowns both ways and records the passing_the_crown challenge for the
        // witness.
        CrownEncounter.tick(parrot, world);
        assertEquals(CrownCarrier.SAPARATA, parrot.uuCursedCrown());
        assertEquals(CrownCarrier.PARROT, baby.uuCursedCrown());
        assertTrue(Challenges.done(witness, "passing_the_crown"));
        // A second tick while they still touch does not swap back, so the swap happens once per
        // contact.
        CrownEncounter.tick(parrot, world);
        assertEquals(CrownCarrier.SAPARATA, parrot.uuCursedCrown());
        // Moving the baby 5 blocks away for a tick ends the contact; touching again swaps the
        // crowns back.
        baby.method_5814(5, 64, 0);
        CrownEncounter.tick(parrot, world);
        baby.method_5814(1, 64, 0);
        CrownEncounter.tick(parrot, world);
        assertEquals(CrownCarrier.PARROT, parrot.uuCursedCrown());
    }
}
