/*
 * Tests the real (not reloaded) menu classes on three points. The first is the gate
 * `CreatorNoticeScreen.beforeMainMenu`, which returns the screen about to open unchanged or wraps
 * the title screen in a notice. The second is `UUMainMenu`'s choice of which screens get the
 * custom backdrop. The third is that every text the notice and credits draw has an English line.
 * All cases rely on the notice never being confirmed in this JVM, so the title screen is wrapped
 * each time.
 */
package dev.sollaro.cursed.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_526;

import org.junit.jupiter.api.Test;

/** The notice is never confirmed in this class (each test class runs in its own JVM). */
class MenuScreensTest {
    @Test
    void gatePassesOtherScreensAndNeverWrapsTheNoticeAgain() {
        // A null screen passes through as null.
        assertNull(CreatorNoticeScreen.beforeMainMenu(null));
        // An anonymous subclass of another game screen, which the gate must return as is.
        var worlds = new class_526(class_2561.method_43473()) {
        };
        assertSame(worlds, CreatorNoticeScreen.beforeMainMenu(worlds));
        // The title screen is replaced by a notice.
        var notice = CreatorNoticeScreen.beforeMainMenu(new class_442());
        assertInstanceOf(CreatorNoticeScreen.class, notice);
        // The stored notice passes the gate again unchanged: no loop.
        assertSame(notice, CreatorNoticeScreen.beforeMainMenu(notice));
    }

    @Test
    void inputWhileFadingInAndClosingDoNotConfirm() {
        // `method_1507` opens the notice; `field_1755` is read back below as the screen currently
        // shown.
        var client = class_310.method_1551();
        var title = new class_442();
        var notice = CreatorNoticeScreen.beforeMainMenu(title);
        client.method_1507(notice);
        // Taken, but too early to confirm.
        assertTrue(notice.method_25404(new class_11908(32)));
        assertTrue(notice.method_25402(new class_11909(1, 1, 0), false));
        // Closing leaves the notice showing, and the title screen is still wrapped afterwards, so
        // nothing counted as confirmation.
        notice.method_25419();
        assertSame(notice, client.field_1755);
        assertNotSame(title, CreatorNoticeScreen.beforeMainMenu(title));
    }

    @Test
    void backdropOnlyForGameAndNoticeScreensAndDrawnOverTheirBackground() {
        var notice = CreatorNoticeScreen.beforeMainMenu(new class_442());
        // Both the notice and the title screen get the backdrop; null does not.
        assertTrue(UUMainMenu.backgroundScreen(notice));
        assertTrue(UUMainMenu.backgroundScreen(new class_442()));
        assertFalse(UUMainMenu.backgroundScreen(null));
        // A screen of another mod (outside the game's package) keeps its own background.
        assertFalse(UUMainMenu.backgroundScreen(new class_437(class_2561.method_43473()) {
        }));
        var frame = new class_332();
        // True means the backdrop was drawn, so the caller skips the vanilla background.
        assertTrue(UUMainMenu.render(frame));
        // Asked again for the same frame: still drawn, so the vanilla step is still skipped.
        assertTrue(UUMainMenu.render(frame));
    }

    @Test
    void everyTextTheNoticeAndCreditsDrawHasAnEnglishLine() throws Exception {
        JsonObject lang;
        // The English language file from the class path is the reference for every key.
        try (var reader = new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("assets/uu_cursed/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = JsonParser.parseReader(reader).getAsJsonObject();
        }
        var notice = CreatorNoticeScreen.beforeMainMenu(new class_442());
        var frame = new RecordingGraphics();
        // Texts from the notice and the credits are recorded in one frame; with no language loaded
        // each reads as its key.
        notice.method_25394(frame, 0, 0, 0.0F);
        CreatorCredits.render(frame);
        // The notice's title is not drawn through the frame, so it is read from the screen's field
        // by reflection.
        var title = class_437.class.getDeclaredField("field_22785");
        title.setAccessible(true);
        var keys = new ArrayList<>(frame.texts);
        keys.add(((class_2561) title.get(notice)).getString());
        // Exactly seven keys (six drawn plus the title), so a text silently added or dropped fails
        // here; each must exist and be non-blank.
        assertEquals(7, keys.size());
        for (var key : keys) {
            assertTrue(lang.has(key) && !lang.get(key).getAsString().isBlank(), key);
        }
    }
}
