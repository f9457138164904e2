/*
 * Tests the custom main menu. The mixin config must list each menu mixin for the client, and the
 * shipped slides must match their images in size. The quotes and the blur effect file must exist,
 * and the credits must render their two lines. The creator notice gate must show only once, and
 * indexAt, which maps elapsed milliseconds and an item count to an index, is checked at its edges.
 */
package dev.sollaro.cursed.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.sollaro.cursed.ModStart;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_11908;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainMenuTest {
    @BeforeAll
    static void start() {
        ModStart.client();
    }

    @Test
    void menuShowsShippedSlidesQuotesCreditsAndTheNoticeOnce() throws Exception {
        // Joined: every menu mixin is listed for the client.
        try (var reader = new InputStreamReader(resource("uu_cursed.mixins.json"), StandardCharsets.UTF_8)) {
            // The client array is searched as JSON text, so each name is matched together with its
            // client. prefix and its quotes.
            var client = JsonParser.parseReader(reader).getAsJsonObject().get("client").toString();
            for (var mixin : List.of("MenuPanoramaMixin", "MenuBlurMixin", "MenuListBackgroundMixin",
                    "MenuSplashMixin", "MenuButtonsMixin", "CreatorNoticeMixin")) {
                assertTrue(client.contains("\"client." + mixin + "\""), mixin);
            }
        }
        // The shipped catalog, each slide a texture of the size it declares; the blur the mixin asks for.
        var slides = UUMainMenu.slides();
        assertEquals(List.of(class_2960.method_60654("uu_cursed:textures/menu/slide_1.png"),
                class_2960.method_60654("uu_cursed:textures/menu/slide_2.png")),
                slides.stream().map(UUMainMenu.Slide::texture).toList());
        for (var slide : slides) {
            // Each slide's texture is read from the classpath at assets/namespace/path and must
            // have its declared width and height.
            var image = ImageIO.read(resource(asset(slide.texture())));
            assertEquals(List.of(slide.width(), slide.height()), List.of(image.getWidth(), image.getHeight()));
        }
        assertEquals(3, UUMainMenu.quotes().size());
        assertNotNull(resource("assets/uu_cursed/post_effect/" + UUMainMenu.BLUR.method_12832() + ".json"));
        // 7.3 s in: the second slide, and the second quote.
        assertEquals(1, UUMainMenu.indexAt(7_300, slides.size()));
        assertEquals(1, UUMainMenu.indexAt(7_300, UUMainMenu.quotes().size()));

        var frame = new RecordingGraphics();
        CreatorCredits.render(frame);
        assertEquals(List.of("menu.uu_cursed.credits.line1", "menu.uu_cursed.credits.line2"), frame.texts);

        // The title screen opened through the gate (as CreatorNoticeMixin does) meets the notice first.
        var client = class_310.method_1551();
        var title = new class_442();
        client.method_1507(CreatorNoticeScreen.beforeMainMenu(title));
        var notice = assertInstanceOf(CreatorNoticeScreen.class, client.field_1755);
        // After waiting past FADE_MILLIS, the input with code 32 is handled and the title screen
        // becomes current.
        Thread.sleep(UUMainMenu.FADE_MILLIS + 100);
        assertTrue(notice.method_25404(new class_11908(32)));
        assertSame(title, client.field_1755);
        // Confirmed once: the title screen now passes the gate, no new notice.
        assertSame(title, CreatorNoticeScreen.beforeMainMenu(title));
    }

    @Test
    void slideIndexClampsWrapsAndIsNoneForNoSlides() {
        // No items gives -1, and negative times clamp to 0. With 3 items, 14,999 ms gives 2 and
        // 15,000 wraps to 0, so each index lasts 5,000 ms.
        assertEquals(-1, UUMainMenu.indexAt(7_300, 0));
        assertEquals(0, UUMainMenu.indexAt(-7_300, 3));
        assertEquals(2, UUMainMenu.indexAt(14_999, 3));
        assertEquals(0, UUMainMenu.indexAt(15_000, 3));
        // Days of uptime still give an index in range.
        assertEquals(1, UUMainMenu.indexAt(5L * 30_000_000_000L + 5_000L, 2));
    }

    private static java.io.InputStream resource(String path) {
        return MainMenuTest.class.getClassLoader().getResourceAsStream(path);
    }

    /**
     * Turns namespace:path into the classpath path under assets.
     */
    private static String asset(class_2960 id) {
        return "assets/" + id.method_12836() + "/" + id.method_12832();
    }
}
