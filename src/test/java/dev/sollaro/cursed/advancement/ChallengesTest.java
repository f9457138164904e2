/*
 * Checks the challenge awards against the ids kept in IDS. Each id starts undone and is completed
 * by award, and each has an advancement JSON with lang keys for its texts. Awards are refused for
 * unknown ids and dead players. Meeting a fifth distinct character completes one challenge. The
 * end-of-server-tick and after-death events drive the root award and a kill-count award.
 * ModStart.once() in the constructor sets the mod up before any test body runs.
 */
package dev.sollaro.cursed.advancement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.battle.BattleEntities;
import dev.sollaro.cursed.battle.FactionSoldier;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1701;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class ChallengesTest {
    /**
     * The first three entries are the roots, and the second test depends on that order. An index
     * below 3 means no parent and a background texture, and every later entry must name one of
     * those three as its parent.
     */
    private static final List<String> IDS = List.of("characters_root", "combat_root", "farlands_root", "above_the_law",
            "agricultural_warfare", "an_apple_a_day", "an_offer_you_cant_refuse", "back_to_beta", "deja_vu",
            "echoes_of_the_past", "eggchan_airlines", "for_my_brother", "i_want_my_body_back", "let_him_cook",
            "mace_attack", "most_players_would_die_here", "no_bottom_no_problem", "nowhere_to_hide",
            "null_and_void", "passing_the_crown", "pocket_engineer", "ten_million_problems", "the_boys_are_back",
            "the_directors_cut", "the_golden_city", "the_last_tree", "three_rings_zero_chill",
            "three_totems_later", "touch_grass", "we_have_wemmbu_at_home", "well_well_well", "wet_work",
            "wind_over_fireworks");
    /**
     * JUnit builds a new instance for each test method by default, so every test starts with its
     * own world and a player who has done nothing.
     */
    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "player");

    ChallengesTest() {
        ModStart.once();
    }

    @Test
    void everyChallengeIsAnAdvancementThatAwardCompletes() {
        for (String id : IDS) {
            // Asserting false before the award shows that award, not earlier state, completes the
            // id. The id is passed as the failure message so a failing entry is named.
            assertFalse(Challenges.done(player, id), id);
            Challenges.award(player, id);
            assertTrue(Challenges.done(player, id), id);
        }
    }

    @Test
    void everyChallengeIsShownUnderItsRootWithTextsInTheLangFile() throws Exception {
        JsonObject lang = json("assets/uu_cursed/lang/en_us.json");
        for (String id : IDS) {
            JsonObject advancement = json("data/uu_cursed/advancement/" + id + ".json");
            JsonObject display = advancement.getAsJsonObject("display");
            assertTrue(display.getAsJsonObject("icon").has("id"), id);
            assertTrue(lang.has(display.getAsJsonObject("title").get("translate").getAsString()), id);
            assertTrue(lang.has(display.getAsJsonObject("description").get("translate").getAsString()), id);
            // indexOf is a linear search, and with unique ids it gives the list position, so
            // indices 0 to 2 are the roots.
            if (IDS.indexOf(id) < 3) {
                assertFalse(advancement.has("parent"), id);
                // A namespaced id uu_cursed:x becomes assets/uu_cursed/textures/x, and .png is
                // added before the classpath lookup.
                String background = display.get("background").getAsString().replace("uu_cursed:", "assets/uu_cursed/textures/");
                assertNotNull(getClass().getClassLoader().getResource(background + ".png"), id);
            } else {
                // the roots come first in IDS, so a parent among them exists
                assertTrue(IDS.subList(0, 3).contains(advancement.get("parent").getAsString().replace("uu_cursed:", "")), id);
            }
        }
    }

    @Test
    void deadPlayersAndUnknownIdsGetNothing() {
        Challenges.award(player, "no_such_challenge");
        assertFalse(Challenges.done(player, "no_such_challenge"));
        // The test name counts this call with 0.0F as what makes the player dead before the second
        // award is refused.
        player.method_6033(0.0F);
        Challenges.award(player, "an_apple_a_day");
        assertFalse(Challenges.done(player, "an_apple_a_day"));
    }

    @Test
    void theFifthDistinctCharacterMetAwardsWellWellWell() {
        // Six entries but only five distinct types, since indices 3 and 4 are the same. The first
        // five calls therefore meet four distinct characters, and index 5 brings the fifth.
        List<class_1299<? extends class_1309>> types = List.of(class_1299.field_6078, class_1299.field_6123,
                class_1299.field_6119, class_1299.field_6099, class_1299.field_6099, class_1299.field_6055);
        for (class_1299<? extends class_1309> type : types.subList(0, 5)) {
            // Each type builds a fresh entity in the test's world, which is passed straight to met
            // without being added to the world.
            Challenges.met(player, type.method_5883(world, null));
        }
        // wither and blaze were met as SpokeIsHere and FlameFrags; the second blaze repeats a name
        assertFalse(Challenges.done(player, "well_well_well"));
        Challenges.met(player, types.get(5).method_5883(world, null));
        assertTrue(Challenges.done(player, "well_well_well"));
    }

    @Test
    void serverTicksAwardTheRootsAndThreeKillsOfOneCartAwardForMyBrother() {
        // The player is both added to the world and put in the list reached through the world's
        // server. This gives the end-of-server-tick event below a player to award combat_root to.
        world.method_8649(player);
        world.method_8503().method_3760().method_14571().add(player);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(world.method_8503());
        assertTrue(Challenges.done(player, "combat_root"));
        // The same cart is placed in all three damage sources, each alongside the player, so all
        // three deaths count as kills tied to one cart.
        class_1701 cart = new class_1701(class_1299.field_6053, world);
        for (int kill = 0; kill < 3; kill++) {
            // Checked before each kill, so the award must wait for the third. After kills one and
            // two it is still false.
            assertFalse(Challenges.done(player, "for_my_brother"));
            FactionSoldier soldier = new FactionSoldier(BattleEntities.SOLDIER, world);
            world.method_8649(soldier);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(soldier, new class_1282(null, cart, player));
        }
        assertTrue(Challenges.done(player, "for_my_brother"));
    }

    /**
     * A missing resource makes getResourceAsStream return null, and the InputStreamReader
     * constructor then throws, failing the test that asked for it.
     */
    private JsonObject json(String path) throws Exception {
        try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
