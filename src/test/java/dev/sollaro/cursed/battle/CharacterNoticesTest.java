/*
 * Checks how deaths and meetings of named characters reach players. A death fired through
 * AFTER_DEATH sends nearby players two translated messages under the character's name and a sound
 * packet. A second firing for the same death is dropped, and sounds are spaced by world time. The
 * witness stands at the origin and a second player stands at x 101, where the tests expect nothing
 * to arrive. End-of-world-tick meetings are stored in the witness's challenge data.
 */
package dev.sollaro.cursed.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedMobs;
import dev.sollaro.cursed.ModdedPlayer;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2767;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class CharacterNoticesTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer witness = new ModdedPlayer(world, "witness");
    private final ModdedPlayer far = new ModdedPlayer(world, "far");

    CharacterNoticesTest() {
        ModStart.once();
        far.method_5814(101, 0, 0);
        world.method_8649(witness);
        world.method_8649(far);
    }

    /**
     * Gives the phantom a custom name, adds it, and fires its death with the witness as the
     * source. It is returned so a test can fire the same death again or read the name back.
     */
    private ModdedMobs.Phantom die() {
        ModdedMobs.Phantom phantom = new ModdedMobs.Phantom(world);
        phantom.method_5665(class_2561.method_43470("Bob"));
        world.method_8649(phantom);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(phantom, new class_1282(null, witness, witness));
        return phantom;
    }

    /**
     * Casts the content to the translatable type, so a plain-text message would throw here. It
     * then joins the key and each argument with spaces, so key k with arguments a and b reads "k a
     * b".
     */
    private static String read(class_2561 text) {
        class_2588 content = (class_2588) text.method_10851();
        return content.method_11022() + Arrays.stream(content.args()).map(arg -> " " + ((class_2561) arg).getString()).reduce("", String::concat);
    }

    /**
     * Counts only packets of one type among everything sent to the witness's connection, which the
     * tests treat as the sound notices.
     */
    private long sounds() {
        return witness.field_13987.sent().stream().filter(packet -> packet instanceof class_2767).count();
    }

    @Test
    void aCharacterDeathIsAnnouncedUnderItsCharacterNameToPlayersNearby() {
        ModdedMobs.Phantom phantom = die();
        // Both lines name the character, not the custom name set in die(), and the next assert
        // shows that custom name is left in place.
        assertEquals(List.of("death.attack.generic Wemmbu", "multiplayer.player.left Wemmbu"), witness.messages().stream().map(CharacterNoticesTest::read).toList());
        assertEquals("Bob", phantom.method_5797().getString());
        assertEquals(1, sounds());
        assertTrue(far.messages().isEmpty());
    }

    @Test
    void eachDeathIsAnnouncedOnceAndItsSoundWaitsFiveTicks() {
        ModdedMobs.Phantom phantom = die();
        // Firing the same phantom's death again adds nothing, so the count stays at the first
        // death's two lines.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(phantom, new class_1282(null, null, null));
        assertEquals(2, witness.messages().size());
        // At time 4 a new death still sends its two messages, but the sound count stays 1. At time
        // 5, five ticks after the first sound at time 0, the next death's sound goes out.
        world.setTime(4);
        die();
        assertEquals(4, witness.messages().size());
        assertEquals(1, sounds());
        world.setTime(5);
        die();
        assertEquals(2, sounds());
    }

    @Test
    void soldiersAreAnnouncedUnderTheirOwnNamesAndOtherMobsNotAtAll() {
        FactionSoldier soldier = new FactionSoldier(BattleEntities.SOLDIER, world);
        soldier.method_5665(class_2561.method_43470("Rook_ab12"));
        // A freshly built mob of a plain type sends no message.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(class_1299.field_6137.method_5883(world, null), new class_1282(null, null, null));
        assertTrue(witness.messages().isEmpty());
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(soldier, new class_1282(null, null, null));
        // Index 1 because the soldier's first line is the death message; the second is the left
        // line under its own name.
        assertEquals("multiplayer.player.left Rook_ab12", read(witness.messages().get(1)));
    }

    @Test
    void greetersNearAPlayerMeetHimOnceButSoldiersNeverGreet() {
        ModdedMobs.Phantom phantom = new ModdedMobs.Phantom(world);
        phantom.method_5814(2, 0, 0);
        FactionSoldier soldier = new FactionSoldier(BattleEntities.SOLDIER, world);
        soldier.method_5665(class_2561.method_43470("ParrotX2"));
        world.method_8649(phantom);
        world.method_8649(soldier);
        // The phantom two blocks from the witness is recorded in the meetings set under its
        // character name. The soldier's custom name never appears there.
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        assertTrue(witness.uuChallenges().has("meetings", "Wemmbu"));
        assertFalse(witness.uuChallenges().has("meetings", "ParrotX2"));
    }
}
