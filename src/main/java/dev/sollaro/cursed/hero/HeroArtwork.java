/*
 * Builds a fixed 1280 by 720 Slide from a role's cover texture and draws it as a full-viewport
 * background, center-cropped to fill, then darkened by a translucent overlay.
 */
package dev.sollaro.cursed.hero;

import dev.sollaro.cursed.menu.UUMainMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_332;

/** Cover artwork drawn for a hero role. */
@Environment(EnvType.CLIENT)
public final class HeroArtwork {
    private HeroArtwork() {}

    public static UUMainMenu.Slide cover(HeroRole role) {
        return new UUMainMenu.Slide(role.cover(), 1280, 720, 0, 0, 1280, 720);
    }

    /** Center-crops each 16:9 source to the requested viewport without corrupting it by stretching. */
    public static void background(class_332 graphics, HeroRole role, int width, int height) {
        UUMainMenu.Slide slide = cover(role);
        // The larger factor makes the image cover the viewport; e.g. 1000 by 1000 gives max(0.78,
        // 1.39) = 1.39, a 720 by 720 crop starting 280 in.
        double scale = Math.max(width / (double) slide.cropWidth(), height / (double) slide.cropHeight());
        // Clamped to at least 1 so a zero-sized viewport still yields a source region.
        int cw = Math.max(1, (int) (width / scale)), ch = Math.max(1, (int) (height / scale));
        graphics.method_25302(class_10799.field_56883, slide.texture(), 0, 0,
                slide.x() + (slide.cropWidth() - cw) * 0.5f,
                slide.y() + (slide.cropHeight() - ch) * 0.5f,
                width, height, cw, ch, slide.width(), slide.height());
        graphics.method_71048(); graphics.method_71278();
        graphics.method_25294(0, 0, width, height, 0xD1090B13);
    }
}
