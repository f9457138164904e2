package dev.sollaro.cursed.menu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * The creator credits drawn over the title screen, in its top-left corner. Nothing is drawn while
 * the menu catalog is empty, the same case in which the title screen keeps the vanilla look.
 */
@Environment(EnvType.CLIENT)
public final class CreatorCredits {
    /**
     * One translated line each, drawn top to bottom.
     */
    private static final String[] LINES = {
            "menu.uu_cursed.credits.line1",
            "menu.uu_cursed.credits.line2"
    };
    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;
    /**
     * Opaque white; the text is drawn with a shadow so it reads over any slide.
     */
    private static final int COLOR = 0xFFFFFFFF;

    public static void render(class_332 graphics) {
        if (UUMainMenu.slides().isEmpty()) {
            return;
        }
        var font = class_310.method_1551().field_1772;
        for (var i = 0; i < LINES.length; i++) {
            graphics.method_51439(font, class_2561.method_43471(LINES[i]), MARGIN, MARGIN + i * LINE_HEIGHT, COLOR, true);
        }
    }

    private CreatorCredits() {
    }
}
