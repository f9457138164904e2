/*
 * Tests the M key that opens the atlas. A press is ignored with a notice until the server sends a
 * status payload saying it is available. After that, the press opens the screen with the player's
 * coordinates and the current zone, and the same key closes it. Static fields hold the client, a
 * connected server player and lists that catch chat messages and drawn texts. The second half of
 * the test depends on the notice the first half adds.
 */
package dev.sollaro.cursed.farlands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The M key opens the Far Lands atlas where the server has them. */
class AtlasKeyTest {
    /**
     * Filled by the client player's message override, so each notice is read in order.
     */
    static final List<String> messages = new ArrayList<>();
    /**
     * Filled by the drawing context's text override while the atlas renders.
     */
    static final List<String> texts = new ArrayList<>();
    static final class_310 client = class_310.method_1551();
    static ModdedPlayer server;

    /** A text as the player would read it: its key (no language is loaded) and its arguments. */
    static String read(class_2561 text) {
        // Plain text is returned as is. A translated text gives its key, then its arguments in
        // brackets, recursing into nested texts, so key k with arguments a and b reads "k[a, b]".
        if (!(text.method_10851() instanceof class_2588 translated)) return text.getString();
        Object[] args = Arrays.stream(translated.args()).map(a -> a instanceof class_2561 t ? read(t) : a).toArray();
        return translated.method_11022() + (args.length == 0 ? "" : Arrays.toString(args));
    }

    @BeforeAll
    static void start() {
        ModStart.client();
        server = new ModdedPlayer(new class_3218(), "Atlas");
        // Connecting the server player lets ServerPlayNetworking.send reach the client handlers in
        // the test.
        ClientPlayNetworking.connect(server);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, null) {
            @Override
            public void method_7353(class_2561 message, boolean overlay) {
                messages.add(read(message));
            }
        };
        // The header later shows X 10,000,500 and Z -4, so both coordinates are rounded down:
        // 10,000,500.5 gives 10,000,500 and -3.5 gives -4.
        client.field_1724.method_5814(10_000_500.5, 80, -3.5);
    }

    static void pressAndTick() {
        // The key is pressed and released before the tick, and the handler still acts on that
        // press.
        FarlandsAtlasClient.MAP_KEY.setPressed(true);
        FarlandsAtlasClient.MAP_KEY.setPressed(false);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    @Test
    void mapKeyOpensTheAtlasOnlyWhereTheServerHasFarLands() {
        // Before any status payload, the press opens no screen and only sends the unavailable
        // notice.
        pressAndTick();
        assertNull(client.field_1755);
        assertEquals(List.of("farlands.uu_cursed.unavailable"), messages);

        ServerPlayNetworking.send(server, new FarlandsStatusPayload(true));
        pressAndTick();
        // Index 1 because the unavailable notice is still first; the arrived notice names the key
        // as its argument.
        assertEquals("farlands.uu_cursed.arrived[M]", messages.get(1));
        var atlas = assertInstanceOf(FarlandsAtlasScreen.class, client.field_1755);
        // The anonymous drawing context records each text drawn instead of drawing it.
        atlas.method_25394(new class_332() {
            @Override
            public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
                texts.add(read(text));
            }
        }, 0, 0, 0);
        assertEquals(List.of("farlands.uu_cursed.atlas", "X 10,000,500   Z -4",
                "farlands.uu_cursed.current[farlands.uu_cursed.zone.wall]"), texts.subList(0, 3));
        assertTrue(texts.contains("farlands.uu_cursed.map.target[10,006,860, 0, 6,359]"), texts.toString());
        // The key that opened it closes it.
        assertTrue(atlas.method_25404(new class_11908(GLFW.GLFW_KEY_M)));
        assertNull(client.field_1755);
    }
}
