package dev.sollaro.cursed.menu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_9848;

/**
 * The creator notice shown in front of the title screen until it has been confirmed once. Any key
 * or click confirms it, once it has faded in; there is no button of its own.
 */
@Environment(EnvType.CLIENT)
public final class CreatorNoticeScreen extends class_437 {
    /**
     * Lines of the notice, drawn centred one under the other below the logo.
     */
    private static final String[] LINES = {
            "menu.uu_cursed.creator_notice.line1",
            "menu.uu_cursed.creator_notice.line2",
            "menu.uu_cursed.creator_notice.line3"
    };
    private static final int LINE_HEIGHT = 12;

    /**
     * Static, so it holds for the rest of the run: once set, the title screen passes straight
     * through and no new notice is made.
     */
    private static boolean confirmed;

    /**
     * The title screen held back; it is opened on confirmation.
     */
    private final class_437 next;
    /**
     * Opening time, so the notice fades in over FADE_MILLIS and input waits for that.
     */
    private final long opened = class_156.method_658();

    private CreatorNoticeScreen(class_437 next) {
        super(class_2561.method_43471("menu.uu_cursed.creator_notice.title"));
        this.next = next;
    }

    /**
     * Returns next, except that a title screen before the first confirmation is replaced by a
     * notice that holds it. A notice passed in (or any other screen, or null) comes back as it is,
     * so setting the notice never wraps it again, and after confirming the title screen passes.
     */
    public static class_437 beforeMainMenu(class_437 next) {
        if (confirmed || !(next instanceof class_442)) {
            return next;
        }
        return new CreatorNoticeScreen(next);
    }

    /**
     * Rises from 0 to 1 over FADE_MILLIS after opening, like the slide crossfade.
     */
    private float opacity() {
        var elapsed = Math.max(0L, class_156.method_658() - opened);
        return Math.min(1.0F, elapsed / (float) UUMainMenu.FADE_MILLIS);
    }

    /**
     * Marks the notice confirmed before opening the held title screen, so the gate lets it through
     * instead of making a new notice.
     */
    private boolean confirm() {
        // Input during the fade-in is taken but does not confirm, so the notice is seen first.
        if (opacity() < 1.0F) {
            return true;
        }
        confirmed = true;
        class_310.method_1551().method_1507(next);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        return confirm();
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        return confirm();
    }

    /**
     * Closing is not confirming: the notice stays until a key or click confirms it.
     */
    @Override
    public void method_25419() {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The backdrop comes first (this screen counts as a background screen for UUMainMenu).
        super.method_25394(graphics, mouseX, mouseY, delta);
        var opacity = opacity();
        UUMainMenu.renderLogo(graphics, field_22789, opacity);
        var color = class_9848.method_61317(opacity);
        var font = field_22793;
        // The block of lines sits centred on the screen, with the prompt near the bottom edge.
        var top = field_22790 / 2 - LINES.length * LINE_HEIGHT / 2;
        for (var i = 0; i < LINES.length; i++) {
            graphics.method_27534(font, class_2561.method_43471(LINES[i]), field_22789 / 2, top + i * LINE_HEIGHT, color);
        }
        graphics.method_27534(font, class_2561.method_43471("menu.uu_cursed.creator_notice.continue"),
                field_22789 / 2, field_22790 - 30, color);
    }
}
