/*
 * Drives the client side of the Wemmbu ability: the ability and lock keys, the ability and
 * transition screens, the autopilot's aiming and take-off, skin choice and the ground navigator.
 * `start` connects a single server player once for the class. `world` gives each test a fresh
 * client world, with the player at the origin and a mob 6 blocks ahead along +z. Server state
 * reaches the client by sending `WemmbuNetworking.State` from that player (`state`), `tick` fires
 * one end-of-client-tick event, and `sentDuring` captures the control packets the client sends
 * while an action runs.
 */
package dev.sollaro.cursed.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.hero.HeroRole;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1109;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The G and H keys, the ability screen and the client autopilot. */
class PilotKeysTest {
    static final class_310 client = class_310.method_1551();
    /**
     * Shared by every test; only the client world and its entities are rebuilt.
     */
    static ModdedPlayer server;
    static class_746 player;
    static class_1308 mob;

    @BeforeAll
    static void start() {
        ModStart.client();
        server = new ModdedPlayer(new class_3218(), "Pilot");
        ClientPlayNetworking.connect(server);
    }

    @BeforeEach
    void world() {
        // A leftover screen from an earlier test would stop the ability key from opening a new
        // one.
        client.method_1507(null);
        client.field_1687 = new class_638();
        player = new class_746(client.field_1687, null);
        client.field_1724 = player;
        client.field_1687.method_53875(player);
        // Six blocks straight ahead of the player at (0, 64, 0), which faces +z at yaw 0, so it
        // sits under the crosshair.
        mob = new class_1308(class_1299.field_6051, client.field_1687);
        mob.method_5814(0, 64, 6);
        client.field_1687.method_53875(mob);
        player.method_5814(0, 64, 0);
    }

    /** What the server tells the client about its Wemmbu state. */
    static void state(int mode, int target, boolean ready, int flags) {
        // Only mode, target, ready and flags vary; the mob's current position fills the first
        // vector and the other fields stay fixed.
        ServerPlayNetworking.send(server, new WemmbuNetworking.State(mode, target, 0, false, ready, flags,
                mob.method_73189(), class_243.field_1353, 1.8F, false, 0, class_243.field_1353));
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /**
     * The slice is copied because `subList` is a view of a list that later sends keep growing; for
     * example, with 4 sent before and 6 after it holds items 4 and 5.
     */
    static List<class_8710> sentDuring(Runnable action) {
        int before = ClientPlayNetworking.sent().size();
        action.run();
        return new ArrayList<>(ClientPlayNetworking.sent().subList(before, ClientPlayNetworking.sent().size()));
    }

    @Test
    void abilityKeyOpensTheScreenOfTheActiveRole() throws Exception {
        // Mode 0, not ready: the screen should show Wemmbu as locked.
        state(0, -1, false, 0);
        WemmbuPotionClient.ABILITY.setPressed(true);
        tick();
        var screen = assertInstanceOf(WemmbuAbilityScreen.class, client.field_1755);
        assertEquals(HeroRole.WEMMBU, screen.selectedRole);
        List<String> texts = new ArrayList<>();
        // Both text overloads are recorded in draw order, literal strings and components alike.
        screen.method_25394(new class_332() {
            @Override
            public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
                texts.add(text.getString());
            }

            @Override
            public void method_25303(class_327 font, String text, int x, int y, int color) {
                texts.add(text);
            }
        }, 0, 0, 0);
        // Three plain labels, then three keys; entries 3 to 5 must exist in en_us.json.
        assertEquals(List.of("UNSTABLE", "ABILITIES", HeroRole.WEMMBU.name, "screen.uu_cursed.hero.tag.wemmbu",
                "screen.uu_cursed.hero.locked", "screen.uu_cursed.hero.controls"), texts);
        JsonObject lang;
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/uu_cursed/lang/en_us.json")) {
            lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String key : texts.subList(3, 6)) assertTrue(lang.has(key), key);
        // One button per role, then the mode buttons, which stay off while Wemmbu is locked.
        var buttons = screen.method_25396().stream().map(class_339.class::cast).toList();
        assertEquals(HeroRole.values().length + 3, buttons.size());
        assertFalse(buttons.get(HeroRole.values().length).field_22763);
        // A second press while a screen shows opens nothing new.
        WemmbuPotionClient.ABILITY.setPressed(true);
        tick();
        assertSame(screen, client.field_1755);
    }

    @Test
    void transitionScreenShowsTheRoleCoverAndAsksTheServerToPrepare() throws Exception {
        // Mode 1 with 3 as the third number opens the transition screen straight from the packet.
        ServerPlayNetworking.send(server, new WemmbuNetworking.State(1, -1, 3, true, false, 4,
                class_243.field_1353, class_243.field_1353, 1.8F, false, 0, class_243.field_1353));
        var screen = assertInstanceOf(WemmbuTransitionScreen.class, client.field_1755);
        // Real time is waited out before rendering; at 1.4 s the test expects the cover drawn and
        // the request sent.
        Thread.sleep(1_400);
        List<class_2960> drawn = new ArrayList<>();
        var sent = sentDuring(() -> screen.method_25394(new class_332() {
            @Override
            public void method_25293(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
                    int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
                drawn.add(texture);
            }
        }, 0, 0, 0));
        assertEquals(List.of(HeroRole.WEMMBU.cover()), drawn);
        // The request carries the 3 from the state's third number.
        assertEquals(List.of(new WemmbuNetworking.Control(10, 3)), sent);
        // The screen also plays its sound as it renders.
        assertTrue(client.method_1483().playing().stream()
                .anyMatch(sound -> sound instanceof class_1109 played && played.sound() == class_3417.field_38830));
        screen.method_25419();
    }

    @Test
    void lockKeyResumesThePilotAndTargetsTheMobUnderTheCrosshair() {
        // Ready with mode 1: one tick with the lock key sends the resume (7) first, then a lock
        // (0) on the mob ahead.
        state(1, -1, true, 4);
        WemmbuPotionClient.LOCK.setPressed(true);
        assertEquals(List.of(new WemmbuNetworking.Control(7, -1), new WemmbuNetworking.Control(0, mob.method_5628())),
                sentDuring(PilotKeysTest::tick));
    }

    @Test
    void pilotTakesOffTowardsTheTargetAndHandsItsInputsOn() {
        player.setOnGround(true);
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8833));
        // Mode 2 with the mob as target; the take-off packets may come in any order among others,
        // hence `containsAll`.
        state(2, mob.method_5628(), true, 4);
        var sent = sentDuring(PilotKeysTest::tick);
        assertEquals(WemmbuPilot.Phase.TAKEOFF, WemmbuPilot.phase);
        assertTrue(sent.containsAll(List.of(new WemmbuNetworking.Control(8, -1), new WemmbuNetworking.Control(1, -1))), sent.toString());
        assertTrue(WemmbuPilot.running());
        // The pilot turns up 9 degrees a tick and jumps once it faces more than 20 degrees up.
        assertFalse(WemmbuPilot.jump());
        tick();
        tick();
        assertEquals(-27, player.method_36455(), 1e-3);
        assertTrue(WemmbuPilot.jump());
    }

    @Test
    void withoutATargetThePilotGlidesTowardsAnOpenPatchAndCirclesItWhenHighAbove() {
        // A dry 3x3 stone patch (top at y 64) on the search grid ahead; the player hangs at y 80, still.
        for (int x = 7; x <= 9; x++) for (int z = 11; z <= 13; z++) {
            // Stone tops at y 64 for x 7..9, z 11..13, centred at (8.5, 12.5); from the origin
            // that is about 15.1 off, beyond 14.
            client.field_1687.method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        }
        player.method_5814(0, 80, 0);
        state(2, -1, true, 4);
        // Further than 14 off: head for the patch, but never aim more than 7 below the player (73, not 63.6).
        for (int i = 0; i < 10; i++) tick();
        // Yaw follows atan2(-dx, dz) with dx 8.5 and dz 12.5, about -34.2 degrees; pitch aims 7
        // down over 15.1, about 24.8 degrees.
        assertEquals(Math.toDegrees(Math.atan2(-8.5, 12.5)), player.method_36454(), 0.01);
        assertEquals(Math.toDegrees(Math.atan2(7, Math.hypot(8.5, 12.5))), player.method_36455(), 0.01);
        // 10 off and 16 above: circle it, aiming 10 out from the patch, 13 to the side and 9 above it.
        player.method_5814(8.5, 80, 2.5);
        for (int i = 0; i < 10; i++) tick();
        // Yaw -90 faces +x, so the aim point lies 13 to that side at the player's z.
        assertEquals(-90, player.method_36454(), 0.01);
        // The aim point at y 73 is 7 below the player and 13 away horizontally, about 28.3 degrees
        // down.
        assertEquals(Math.toDegrees(Math.atan2(7, 13)), player.method_36455(), 0.01);
    }

    @Test
    void skinShowsTheHeroRoleFirstThenWemmbuWhileItsModeIsOn() {
        // A player with no role shows none; Wemmbu mode alone shows `WEMMBU`, and a hero role set
        // later takes precedence.
        var other = new ModdedPlayer(new class_3218(), "Skin");
        assertNull(HeroClient.visibleRole(other));
        other.uuWemmbuMode(2);
        assertEquals(HeroRole.WEMMBU, HeroClient.visibleRole(other));
        assertSame(WemmbuPotionClient.SKIN, HeroClient.skin(HeroRole.WEMMBU));
        other.uuHeroRole(HeroRole.FLAME.id);
        assertEquals(HeroRole.FLAME, HeroClient.visibleRole(other));
    }

    @Test
    void groundNavigatorWalksAroundAWall() {
        // Floor at y 63 for x -6..6, z -3..10; below, a two-high wall across x -3..3 at z 3 lies
        // between the player and the target at z 6.5.
        for (int x = -6; x <= 6; x++) for (int z = -3; z <= 10; z++) {
            client.field_1687.method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        }
        for (int x = -3; x <= 3; x++) for (int y = 64; y <= 65; y++) {
            client.field_1687.method_8652(new class_2338(x, y, 3), class_2246.field_10340.method_9564(), 3);
        }
        class_243 target = new class_243(0.5, 64, 6.5);
        WemmbuGroundNavigator.reset();
        // One waypoint a tick, as the pilot walks them; a search cut short by its time budget goes on at the next plan.
        int steps = 0;
        // Stops within 1.8 of the target or after 100 ticks; a null step means no waypoint this
        // tick.
        for (int tick = 0; tick < 100 && player.method_73189().method_1022(target) >= 1.8; tick++) {
            class_243 step = WemmbuGroundNavigator.next(player, target, tick);
            if (step == null) continue;
            // No waypoint may fall inside the wall's cells, and every waypoint stays on the floor
            // at y 64.
            assertFalse(Math.abs(step.field_1352) < 3.5 && step.field_1350 > 3 && step.field_1350 < 4, step.toString());
            assertEquals(64, step.field_1351, 1e-9);
            player.method_33574(step);
            steps++;
        }
        assertTrue(player.method_73189().method_1022(target) < 1.8);
        // The straight line is only 6 blocks, so more than 6 waypoints shows the path went round
        // the wall.
        assertTrue(steps > 6, "went round, in " + steps + " steps");
    }

    @Test
    void groundNavigatorStaysOnTheNearestBlockWhenTheGoalIsWalledIn() {
        // A floor wider than the search reaches, and a ring of walls two blocks round the goal.
        for (int x = -24; x <= 24; x++) for (int z = -21; z <= 27; z++) {
            client.field_1687.method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        }
        for (int x = -2; x <= 2; x++) for (int z = 4; z <= 8; z++) for (int y = 64; y <= 65; y++) {
            if (Math.abs(x) == 2 || z == 4 || z == 8) {
                client.field_1687.method_8652(new class_2338(x, y, z), class_2246.field_10340.method_9564(), 3);
            }
        }
        // The player stands just outside the ring's z = 4 side, already on the nearest reachable
        // block, so no step is returned.
        player.method_5814(0.5, 64, 3.5);
        WemmbuGroundNavigator.reset();
        assertNull(WemmbuGroundNavigator.next(player, new class_243(0.5, 64, 6.5), 0));
    }
}
