/*
 * Exercises client sound: battle music chosen from files in BattleMusicClient.directory(), the
 * world intro voice, and sounds.json checked against the registered sounds. One client and one
 * server-side player are set up once for the class, so the music directory and the playing list
 * persist between tests. Each test therefore sets its own world time, and the music tests stop
 * playback when they end. music sends one BattleMusic.State and runs one client end tick; current
 * picks the newest LocalBattleSound in the playing list.
 */
package dev.sollaro.cursed.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.hero.HeroRole;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CompletionException;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Battle music on the client, the world intro voice and the sounds they name. */
class ClientSoundTest {
    static final class_310 client = class_310.method_1551();
    static ModdedPlayer server;

    @BeforeAll
    static void start() {
        ModStart.client();
        server = new ModdedPlayer(new class_3218(), "Listener");
        ClientPlayNetworking.connect(server);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, null);
    }

    static void music(int role, int session, int shots, boolean combat) {
        ServerPlayNetworking.send(server, new BattleMusic.State(role, session, shots, combat));
        // Each call is one state and one client tick; waits between calls come from setTime, not
        // from the number of calls.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    static LocalBattleSound current() {
        var playing = client.method_1483().playing();
        // reduce keeps the last match, and orElseThrow fails the test when no LocalBattleSound is
        // playing.
        return (LocalBattleSound) playing.stream().filter(LocalBattleSound.class::isInstance).reduce((a, b) -> b).orElseThrow();
    }

    static int decoded(LocalBattleSound sound) throws Exception {
        // Reads one 4096-byte chunk, enough to show that the file decodes, then closes the stream.
        var stream = sound.getAudioStream(null, null, true).join();
        int bytes = stream.method_19720(4096).remaining();
        stream.close();
        return bytes;
    }

    static void copy(String resource, Path to) throws Exception {
        // REPLACE_EXISTING because the music directory keeps its files across tests.
        Files.copy(Path.of(ClientSoundTest.class.getResource("/sound/" + resource).toURI()), to, StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    void combatPlaysTheLocalTrackAndFiveShotsSwitchToWar() throws Exception {
        Path music = BattleMusicClient.directory();
        assertTrue(Files.readString(music.resolve("README.txt")).contains("wemmbu.mp3 / wemmbu.ogg"));
        copy("tone.mp3", music.resolve("wemmbu.mp3"));
        copy("tone.ogg", music.resolve("war.ogg"));
        client.field_1687.setTime(1_000);

        // Role WEMMBU, session 1, no shots, in combat: wemmbu.mp3 is the file played.
        music(HeroRole.WEMMBU.id, 1, 0, true);
        assertEquals("wemmbu", BattleMusicClient.playing());
        assertEquals(music.resolve("wemmbu.mp3"), current().file());
        assertEquals(4096, decoded(current()));
        assertTrue(BattleMusicClient.suppressVanillaMusic());

        // The fifth shot asks for war: the old track stops, the new one waits out the 40-tick retry.
        music(HeroRole.WEMMBU.id, 1, 5, true);
        assertNull(BattleMusicClient.playing());
        // 1,040 is exactly 40 ticks after 1,000, when the war track is tried again.
        client.field_1687.setTime(1_040);
        music(HeroRole.WEMMBU.id, 1, 5, true);
        assertEquals(music.resolve("war.ogg"), current().file());
        assertEquals(4096, decoded(current()));

        // Out of combat with no role left: stopped at once, no fade.
        var war = current();
        music(0, 1, 5, false);
        assertNull(BattleMusicClient.playing());
        assertTrue(!client.method_1483().playing().contains(war));
    }

    @Test
    void anUndecodableMp3IsSkippedForTheOggOfTheSameName() throws Exception {
        Path music = BattleMusicClient.directory();
        // A junk flame.mp3 sits next to a real flame.ogg.
        Files.writeString(music.resolve("flame.mp3"), "not audio");
        copy("tone.ogg", music.resolve("flame.ogg"));
        client.field_1687.setTime(5_000);
        music(HeroRole.FLAME.id, 7, 0, true);
        var broken = current();
        assertEquals(music.resolve("flame.mp3"), broken.file());
        // The decode failure reaches the caller wrapped in a CompletionException from join.
        assertThrows(CompletionException.class, () -> broken.getAudioStream(null, null, true).join());
        // The game's sound system drops a sound whose stream failed.
        client.method_1483().method_4870(broken);
        // Forty ticks later the retry picks flame.ogg over the mp3 that failed.
        client.field_1687.setTime(5_040);
        music(HeroRole.FLAME.id, 7, 0, true);
        assertEquals(music.resolve("flame.ogg"), current().file());
        // Stops the music so that it does not carry over into other tests.
        music(0, 7, 0, false);
    }

    @Test
    void introVoicePlaysOnceAfterJoiningWhenNoScreenIsOpen() {
        // Counted first, because the playing list is shared with the other tests.
        int before = client.method_1483().playing().size();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), null, client);
        // Each world frame hands on to afterWorldFrame (WorldIntroFrameMixin); a screen holds the voice back.
        client.method_1507(new class_437(null) { });
        WorldIntroVoice.afterWorldFrame();
        assertEquals(before, client.method_1483().playing().size());
        client.method_1507(null);
        WorldIntroVoice.afterWorldFrame();
        // Two frames with no screen add exactly one sound, so the voice is not repeated.
        WorldIntroVoice.afterWorldFrame();
        var played = client.method_1483().playing().subList(before, client.method_1483().playing().size());
        assertEquals(1, played.size());
        assertEquals(UUSounds.WORLD_INTRO, ((class_1109) played.getFirst()).sound());
    }

    @Test
    void soundsJsonNamesEverySoundOfTheMod() throws Exception {
        JsonObject sounds;
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/uu_cursed/sounds.json")) {
            sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // For each registered entry in the uu_cursed namespace, sounds.json must have an entry,
        // and each named sound must have an .ogg resource.
        for (var event : class_7923.field_41172) {
            var id = class_7923.field_41172.method_10221(event);
            if (!id.method_12836().equals("uu_cursed")) continue;
            var entry = sounds.getAsJsonObject(id.method_12832());
            assertTrue(entry != null, id.toString());
            for (var sound : entry.getAsJsonArray("sounds")) {
                // An entry in the sounds array may be a bare name or an object with a name field.
                String name = sound.isJsonObject() ? sound.getAsJsonObject().get("name").getAsString() : sound.getAsString();
                if (name.startsWith("fabric-sound-api-v1:")) continue;
                // A name is namespace:path and is looked up as
                // assets/<namespace>/sounds/<path>.ogg; a name without a colon would throw at
                // parts[1].
                String[] parts = name.split(":");
                assertTrue(getClass().getClassLoader().getResource("assets/" + parts[0] + "/sounds/" + parts[1] + ".ogg") != null, name);
            }
        }
        // Checked by name here because the loop above skips fabric-sound-api-v1 entries.
        assertEquals("fabric-sound-api-v1:empty", sounds.getAsJsonObject("local.battle_music").getAsJsonArray("sounds")
                .get(0).getAsJsonObject().get("name").getAsString());
    }
}
