/*
 * Drives the pearl cannon story through Fabric event invokers and direct PearlCannons calls. A
 * coordinate target given to a plain slime by book use, chat or a nearby sign builds a cannon
 * recorded in StoryData. A rising pearl captured at the cannon's intake is then boosted and
 * carries its thrower to the target. All tests share a fresh world, the player Steve and the
 * target 100, -200 in that world's dimension, and each test writes files under its own temporary
 * game directory.
 */
package dev.sollaro.cursed.story;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.gameplay.SlimeCharacters;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1541;
import net.minecraft.class_1621;
import net.minecraft.class_1684;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.PlayerChatMessage;
import net.minecraft.class_7923;
import net.minecraft.class_8242;
import net.minecraft.class_9301;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PearlCannonsTest {
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Steve");
    /**
     * coordinates is the name CoordinateMaps gives to targets read from text, so every cannon
     * built here is expected to carry this target.
     */
    private final CoordinateMaps.Target target = new CoordinateMaps.Target(world.method_27983(), 100, -200, "coordinates");

    PearlCannonsTest() {
        ModStart.once();
    }

    /**
     * A positive rising value makes the pearl climb and a negative one makes it fall; capture
     * depends on that sign.
     */
    private class_1684 pearlAt(class_243 position, double rising) {
        class_1684 pearl = new class_1684(class_1299.field_6082, world);
        pearl.setOwner(player);
        pearl.method_33574(position);
        pearl.method_18800(0.0, rising, 0.0);
        world.method_8649(pearl);
        return pearl;
    }

    @BeforeEach
    void saveUnder(@TempDir Path run) {
        // A fresh JUnit temp folder per test keeps anything saved by one test out of the next.
        FabricLoader.getInstance().setGameDir(run);
    }

    @Test
    void usingACoordinateBookOnASlimeBuildsTheCannonBesideIt() {
        class_1799 book = new class_1799(class_1802.field_8634);
        book.method_57379(class_9334.field_49653, new class_9301(List.of("X: 100 Z: -200")));
        player.method_6122(class_1268.field_5808, book);
        // The slime's block is 0, -63, 0, and the base lands 26 blocks east and one lower, at 26,
        // -64, 0.
        assertTrue(UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, plainSlime(), null).method_23665());
        StoryData.Cannon cannon = StoryData.get(world).cannons.getFirst();
        assertEquals(new StoryData.Cannon(new class_2338(26, -64, 0), target), cannon);
        // These spot checks sit at fixed offsets from the base, up to nine blocks above it, so any
        // change to the structure's layout moves them.
        assertEquals(class_2246.field_10360, world.method_8320(cannon.base()).method_26204());
        assertEquals(class_2246.field_23874, world.method_8320(new class_2338(46, -64, 22)).method_26204());
        assertEquals(class_2246.field_10174, world.method_8320(cannon.base().method_10069(0, 0, 1)).method_26204());
        assertEquals(class_2246.field_10087, world.method_8320(cannon.base().method_10069(-2, 6, 1)).method_26204());
        assertEquals(detail("cannon_detail_wire_on"), world.method_8320(cannon.base().method_10069(4, 1, 2)).method_26204());
        assertEquals(detail("cannon_detail_portal"), world.method_8320(cannon.base().method_10069(0, 9, 1)).method_26204());
        // The intake must be left empty for a pearl to enter.
        assertTrue(world.method_8320(cannon.intake()).method_26215());
    }

    /** A slime of the plain variant (0) at (0.5, -63, 0.5): the variant goes by the random UUID. */
    private class_1621 plainSlime() {
        class_1621 slime = new class_1621(class_1299.field_6069, world);
        while (SlimeCharacters.variant(slime.method_5667()) != 0) slime = new class_1621(class_1299.field_6069, world);
        slime.method_5814(0.5, -63.0, 0.5);
        return slime;
    }

    @Test
    void chattedCoordinatesBuildBesideALoadedSlimeWithinTenBlocks() {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(plainSlime(), world);
        world.method_8503().method_3760().method_14571().add(player);
        player.method_5814(11.0, -63.0, 0.5);
        // At x 11 the player is 10.5 blocks from the slime at x 0.5, so nothing is built. At x 10
        // the gap is 9.5, and the cannon goes beside the slime, not beside the player.
        ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new PlayerChatMessage("X 100 Z -200"), player, null);
        assertTrue(StoryData.get(world).cannons.isEmpty());
        player.method_5814(10.0, -63.0, 0.5);
        ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new PlayerChatMessage("X 100 Z -200"), player, null);
        assertEquals(List.of(new StoryData.Cannon(new class_2338(26, -64, 0), target)), StoryData.get(world).cannons);
    }

    @Test
    void aSignWithinFiveBlocksOfALoadedSlimeIsReadEveryFortiethTick() {
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(plainSlime(), world);
        // A sign at z 6 is too far from the slime; forty ticks give the periodic sign scan one
        // pass.
        writeSign(new class_2338(0, -63, 6));
        for (int tick = 0; tick < 40; tick++) world.method_8503().tick();
        assertTrue(StoryData.get(world).cannons.isEmpty());
        // The far sign stays in place, yet only one cannon results, from the near sign.
        writeSign(new class_2338(0, -63, 5));
        for (int tick = 0; tick < 40; tick++) world.method_8503().tick();
        assertEquals(List.of(new StoryData.Cannon(new class_2338(26, -64, 0), target)), StoryData.get(world).cannons);
    }

    /** Places a sign and writes the coordinates on its back, as a player's edit leaves them. */
    private void writeSign(class_2338 at) {
        // The sign block goes down first because the cast below needs its block entity.
        world.method_8652(at, class_2246.field_10121.method_9564(), 3);
        class_8242 text = new class_8242().method_49857(0, class_2561.method_43470("X 100")).method_49857(1, class_2561.method_43470("Z -200"));
        ((class_2625) world.method_8321(at)).method_49840(text, false);
    }

    private static Object detail(String name) {
        return class_7923.field_41175.method_63535(class_2960.method_60654("uu_cursed:" + name));
    }

    @Test
    void aNearbyCannonIsRetargetedUntilItsBaseIsBroken() {
        StoryData.Cannon first = PearlCannons.create(world, new class_2338(0, -63, 0), target);
        CoordinateMaps.Target other = new CoordinateMaps.Target(world.method_27983(), 5, 6, "coordinates");
        // Asked again 40 blocks east, which is 14 from the first base, create returns the first
        // cannon retargeted instead of building a second.
        assertEquals(new StoryData.Cannon(first.base(), other), PearlCannons.create(world, new class_2338(40, -63, 0), other));
        // Once its base block is replaced, the cannon is not reused: the next one goes to the west
        // side at -26, and the list holds both.
        world.method_8652(first.base(), class_2246.field_10340.method_9564(), 3);
        StoryData.Cannon second = PearlCannons.create(world, new class_2338(0, -63, 0), target);
        assertEquals(new class_2338(-26, -64, 0), second.base());
        assertEquals(2, StoryData.get(world).cannons.size());
    }

    @Test
    void aPearlRisingIntoTheIntakeIsHeldBoostedAndLandsItsThrowerAtTheTarget() {
        StoryData.Cannon cannon = PearlCannons.create(world, new class_2338(0, -63, 0), target);
        // Stone under the target gives a landing spot, which is why the player ends at 100.5, 71,
        // -199.5, centred on top of it.
        world.method_8652(new class_2338(100, 70, -200), class_2246.field_10340.method_9564(), 3);
        world.method_8503().method_3760().method_14571().add(player);
        class_243 mouth = class_243.method_24953(cannon.intake());
        // Starting 2 below and 0.5 aside from the mouth while rising, the pearl is taken and
        // snapped onto the mouth.
        class_1684 pearl = pearlAt(mouth.method_1031(0.5, -2.0, 0.5), 0.6);

        assertTrue(PearlCannons.capture(pearl, pearl.method_73189()));
        assertEquals(mouth, pearl.method_73189());
        class_1541 booster = (class_1541) find(PearlCannons.BOOSTER);
        assertEquals(mouth.method_1031(2.0, 0.0, 0.0), booster.method_73189());
        // Calling boosterExploded directly tags the pearl FLYING and sets its speed to 0.12, 2.8,
        // 0.04.
        PearlCannons.boosterExploded(booster);
        assertTrue(pearl.method_5752().contains(PearlCannons.FLYING));
        assertEquals(new class_243(0.12, 2.8, 0.04), pearl.method_18798());
        // 200 end-of-tick events finish the flight; afterwards no charge remains and both pearl
        // and booster are removed.
        for (int tick = 0; tick < 200; tick++) ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(world.method_8503());
        assertEquals(new class_243(100.5, 71.0, -199.5), player.method_73189());
        assertEquals(0, PearlCannons.charging());
        assertTrue(pearl.method_31481() && booster.method_31481());
    }

    private class_1297 find(String tag) {
        for (class_1297 entity : world.method_27909()) if (entity.method_5752().contains(tag)) return entity;
        return null;
    }

    @Test
    void onlyARisingPearlAtTheMouthIsTakenAndASecondDuringACharge() {
        StoryData.Cannon cannon = PearlCannons.create(world, new class_2338(0, -63, 0), target);
        class_243 mouth = class_243.method_24953(cannon.intake());
        // Refused are a falling pearl, one 1.2 blocks aside and one 4.1 above the mouth.
        assertFalse(PearlCannons.capture(pearlAt(mouth, -0.3), mouth));
        assertFalse(PearlCannons.capture(pearlAt(mouth, 0.6), mouth.method_1031(1.2, 0.0, 0.0)));
        assertFalse(PearlCannons.capture(pearlAt(mouth, 0.6), mouth.method_1031(0.0, 4.1, 0.0)));
        assertTrue(PearlCannons.capture(pearlAt(mouth, 0.6), mouth));
        class_1684 second = pearlAt(mouth, 0.6);
        // A second pearl during the charge still counts as taken, but it is removed and slot 0 of
        // the player's inventory holds the item checked below. Only one charge runs.
        assertTrue(PearlCannons.capture(second, mouth));
        assertTrue(second.method_31481());
        assertTrue(player.method_31548().method_5438(0).method_31574(class_1802.field_8634));
        assertEquals(1, PearlCannons.charging());
    }
}
