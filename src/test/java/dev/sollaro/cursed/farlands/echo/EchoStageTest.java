/*
 * Checks that an echo scene is placed on the ground loaded around its site. It also checks the
 * case where a scene needs no ground. flatAroundBattle builds a client world with a stone layer at
 * site-relative height 119 around the BATTLE site. EchoTerrainStage.create either fits the scene
 * to that ground or returns null. The stage's sample(actor, time) then gives each actor's frame.
 * The tick test runs the whole client path: start-up, player connection, status payload, world and
 * player setup, then 20 end-of-tick events, after which EchoDirector holds the spawned, geared
 * actors.
 */
package dev.sollaro.cursed.farlands.echo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.farlands.EchoChoreography;
import dev.sollaro.cursed.farlands.EchoSites;
import dev.sollaro.cursed.farlands.FarlandsStatusPayload;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The echo scene of a site is fitted onto the terrain loaded around it. */
class EchoStageTest {
    /**
     * Shared site that every test places blocks and scenes around; point(side, y, forward) turns
     * coordinates relative to this site into world positions.
     */
    static final EchoSites.Site BATTLE = new EchoSites.Site(EchoSites.Kind.BATTLE, EchoSites.Axis.SOUTH);

    /** A client world with a flat stone floor, top at y 119, around the battle site. */
    static class_638 flatAroundBattle() {
        class_638 world = new class_638();
        // Side runs from -45 to 45 (91 columns) and forward from -40 to 40 (81 rows), so 7371
        // stone blocks are placed, far wider than the 10.5 ring the first test checks.
        for (int side = -45; side <= 45; side++) for (int forward = -40; forward <= 40; forward++) {
            class_243 p = BATTLE.point(side, 119, forward);
            world.method_8652(class_2338.method_49638(p), class_2246.field_10340.method_9564(), 3);
        }
        return world;
    }

    @Test
    void battleSceneStandsOnTheFlatGroundAtItsSite() throws Exception {
        // create returns null when it finds no usable ground (see the last test), so a non-null
        // stage here means the flat floor was accepted.
        EchoTerrainStage stage = EchoTerrainStage.create(flatAroundBattle(), BATTLE);
        assertNotNull(stage);
        JsonObject actors;
        // The actor definitions are read as a resource through the client instance; the try block
        // closes the stream before parsing ends up used.
        try (var in = class_310.method_1551().method_1478().open(class_2960.method_60654("uu_cursed:echo/actors.json"))) {
            actors = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The cast is a list of character keys: its index is the actor number passed to
        // stage.sample, and its entries are the keys looked up in actors.json.
        var cast = EchoChoreography.cast(EchoSites.Kind.BATTLE);
        assertEquals(5, cast.size());
        for (int actor = 0; actor < cast.size(); actor++) {
            // Every cast key must define all five fields, so a character added to the choreography
            // without gear or skin data fails here.
            for (String field : new String[] {"skin", "name", "armor", "main", "off"}) assertTrue(actors.getAsJsonObject(cast.get(actor)).has(field));
            // Time 0 is the scene's first frame, before any actor has moved.
            EchoChoreography.Frame frame = stage.sample(actor, 0);
            // Feet on the floor, within the 10-block ring around the flat centre at the site.
            assertEquals(120, frame.y(), 1e-9, cast.get(actor));
            // The bound is 10.5 rather than 10 so that an actor standing at the centre of a block
            // on the ring edge still passes.
            assertTrue(Math.abs(frame.side()) <= 10.5 && Math.abs(frame.forward()) <= 10.5, cast.get(actor));
        }
    }

    @Test
    void aBattleSceneStartsOnTheClientTickNearItsSiteWithItsGearedCast() {
        // The client side is set up first so the tick events fired below have handlers.
        ModStart.client();
        class_310 client = class_310.method_1551();
        class_3222 player = new ModdedPlayer(new class_3218(), "Walker");
        ClientPlayNetworking.connect(player);
        // The player is connected before this send so that the Farlands status of true has a
        // client to reach.
        ServerPlayNetworking.send(player, new FarlandsStatusPayload(true));
        // The flat world and a client player at the site anchor are installed directly on the
        // client instance, where the tick handler reads them.
        client.field_1687 = flatAroundBattle();
        client.field_1724 = new class_746(client.field_1687, null);
        // Placing the player exactly on the anchor puts it at the site, which is the position the
        // tick check looks for.
        client.field_1724.method_33574(BATTLE.anchor());
        // Sites are checked on every 20th tick.
        for (int tick = 0; tick < 20; tick++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);

        // Actors come back in cast order, which the name list below relies on.
        List<EchoActor> actors = EchoDirector.actors();
        assertEquals(List.of("Harrow", "Ember Knight", "Corvin", "Brisk", "Vantor"), actors.stream().map(a -> a.method_5797().getString()).toList());
        for (EchoActor actor : actors) for (String slot : List.of("HEAD", "CHEST", "LEGS", "FEET", "MAINHAND"))
            assertFalse(actor.method_6118(class_1304.valueOf(slot)).method_7960(), actor.character() + " " + slot);
        // The first actor, Harrow, must wear an iron helmet in the field_6169 slot, identified
        // through the item registry id.
        assertEquals(class_2960.method_60656("iron_helmet"), class_7923.field_41178.method_10221(actors.getFirst().method_6118(class_1304.field_6169).method_7909()));
        // The third actor, Corvin, has an empty field_6171 slot, so the test pins that not every
        // character is fully geared.
        assertTrue(actors.get(2).method_6118(class_1304.field_6171).method_7960());
    }

    @Test
    void scenesNeedGroundExceptOnTheBridge() {
        // An empty world has no ground, so both a battle site and a starvation site get no stage.
        assertNull(EchoTerrainStage.create(new class_638(), BATTLE));
        assertNull(EchoTerrainStage.create(new class_638(), new EchoSites.Site(EchoSites.Kind.STARVATION, EchoSites.Axis.EAST)));
        // Ground below 45 does not count as a stage.
        class_638 low = new class_638();
        for (int side = -45; side <= 45; side++) for (int forward = -40; forward <= 40; forward++)
            low.method_8652(class_2338.method_49638(BATTLE.point(side, 40, forward)), class_2246.field_10340.method_9564(), 3);
        assertNull(EchoTerrainStage.create(low, BATTLE));

        EchoSites.Site bridge = new EchoSites.Site(EchoSites.Kind.BRIDGE, EchoSites.Axis.WEST);
        // A bridge scene gets a stage even in an empty world.
        EchoTerrainStage stage = EchoTerrainStage.create(new class_638(), bridge);
        assertNotNull(stage);
        // The bridge stage's frames equal the raw choreography, so nothing is shifted to fit
        // terrain; actor 1 at time 300 is one sample point.
        assertEquals(EchoChoreography.sample(EchoSites.Kind.BRIDGE, 1, 300), stage.sample(1, 300));
    }
}
