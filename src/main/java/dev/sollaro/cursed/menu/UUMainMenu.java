/*
 * Loads slide crops and quote strings from two bundled JSON resources once, when the class
 * initialises, and uses them to paint a timed, crossfading cover behind menu screens.
 * elapsedMillis starts a shared static clock on its first call. indexAt turns that time into the
 * slide that render draws, and drawCover scales each crop to fill the frame. If loading fails the
 * catalog is empty, so render and backgroundScreen return false without drawing. lastFrame stops
 * render from painting the same graphics object twice in a row.
 */
package dev.sollaro.cursed.menu;

import com.google.gson.JsonParser;

import dev.sollaro.cursed.UUCursedClient;

import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3872;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_445;
import net.minecraft.class_463;
import net.minecraft.class_465;
import net.minecraft.class_473;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_7743;
import net.minecraft.class_9848;

@Environment(EnvType.CLIENT)
public final class UUMainMenu {
    /**
     * Each slide owns a 5,000 ms window, and the last FADE_MILLIS of that window crossfade into
     * the next slide.
     */
    public static final long SLIDE_MILLIS = 5_000L;
    public static final long FADE_MILLIS = 800L;
    public static final class_2960 BLUR = class_2960.method_60654("uu_cursed:menu_blur");

    /**
     * Built once when the class loads; load never throws, so an empty catalog is the only failure
     * signal.
     */
    private static final Catalog CATALOG = load();
    /**
     * -1 means the clock has not started; the first elapsedMillis call replaces it.
     */
    private static long started = -1L;
    /**
     * Holds the graphics object painted last, so a second render call with that object skips
     * drawing; the weak reference does not keep that object alive.
     */
    private static WeakReference<class_332> lastFrame = new WeakReference<>(null);

    /**
     * texture is a whole image of width by height pixels; x, y, cropWidth and cropHeight mark the
     * region drawn, which load checks lies inside the image.
     */
    @Environment(EnvType.CLIENT)
    public record Slide(
            class_2960 texture,
            int width,
            int height,
            int x,
            int y,
            int cropWidth,
            int cropHeight
    ) {
    }

    @Environment(EnvType.CLIENT)
    private record Catalog(List<Slide> slides, List<String> quotes) {
    }

    /**
     * Reads slides then quotes. Any exception, such as a bad crop, a missing field or a missing
     * resource, discards both lists and yields an empty catalog, so one bad quote also drops every
     * slide.
     */
    private static Catalog load() {
        try {
            var slides = new ArrayList<Slide>();
            try (var reader = reader("slides")) {
                for (var entry : JsonParser.parseReader(reader).getAsJsonArray()) {
                    var object = entry.getAsJsonObject();
                    // Read by index as x, y, cropWidth, cropHeight, so the array needs at least
                    // four numbers.
                    var crop = object.getAsJsonArray("crop");
                    var slide = new Slide(
                            class_2960.method_60654(object.get("texture").getAsString()),
                            object.get("width").getAsInt(),
                            object.get("height").getAsInt(),
                            crop.get(0).getAsInt(),
                            crop.get(1).getAsInt(),
                            crop.get(2).getAsInt(),
                            crop.get(3).getAsInt()
                    );
                    // Example: a 100x50 image with crop [60, 0, 50, 50] is rejected because 60 +
                    // 50 > 100.
                    if (slide.width <= 0
                            || slide.height <= 0
                            || slide.cropWidth <= 0
                            || slide.cropHeight <= 0
                            || slide.x < 0
                            || slide.y < 0
                            || slide.x + slide.cropWidth > slide.width
                            || slide.y + slide.cropHeight > slide.height) {
                        throw new IllegalArgumentException("Invalid menu cover crop: " + slide.texture);
                    }
                    slides.add(slide);
                }
            }
            var quotes = new ArrayList<String>();
            try (var reader = reader("quotes")) {
                for (var entry : JsonParser.parseReader(reader).getAsJsonArray()) {
                    // Quotes that are blank after stripping are skipped rather than failing the
                    // load.
                    var quote = entry.getAsJsonObject().get("text").getAsString().strip();
                    if (!quote.isEmpty()) {
                        quotes.add(quote);
                    }
                }
            }
            // Unmodifiable copies, so callers of slides() and quotes() cannot change the catalog.
            return new Catalog(List.copyOf(slides), List.copyOf(quotes));
        } catch (Exception exception) {
            UUCursedClient.LOGGER.warn("Could not load UU main menu catalog; keeping the vanilla menu", exception);
            return new Catalog(List.of(), List.of());
        }
    }

    /**
     * A missing resource throws, which load turns into the empty catalog; the reader returned is
     * closed by load's try-with-resources.
     */
    private static InputStreamReader reader(String name) {
        var resource = UUMainMenu.class.getResourceAsStream(
                "/assets/uu_cursed/menu/" + name + ".json"
        );
        if (resource == null) {
            throw new IllegalStateException("Missing menu " + name);
        }
        return new InputStreamReader(resource, StandardCharsets.UTF_8);
    }

    public static long elapsedMillis() {
        var now = class_156.method_658();
        if (started < 0L) {
            started = now;
        }
        // Clamped at zero so a clock reading earlier than started never gives a negative time.
        return Math.max(0L, now - started);
    }

    public static List<Slide> slides() {
        return CATALOG.slides;
    }

    public static List<String> quotes() {
        return CATALOG.quotes;
    }

    public static boolean selectionScreen(class_437 screen) {
        return screen instanceof class_526
                || screen instanceof class_500;
    }

    /**
     * True only when slides loaded and the screen is a CreatorNoticeScreen or a class whose name
     * starts with class_437's package plus a dot, which also matches subpackages, and it is none
     * of the seven excluded types.
     */
    public static boolean backgroundScreen(class_437 screen) {
        if (slides().isEmpty() || screen == null) {
            return false;
        }
        var className = screen.getClass().getName();
        return (screen instanceof CreatorNoticeScreen
                || className.startsWith(class_437.class.getPackageName() + "."))
                && !(screen instanceof class_465
                || screen instanceof class_408
                || screen instanceof class_3872
                || screen instanceof class_473
                || screen instanceof class_7743
                || screen instanceof class_463
                || screen instanceof class_445);
    }

    /**
     * Example: elapsed 12,300 ms with 3 slides gives 12,300 / 5,000 = 2, then 2 % 3 = 2; a count
     * of 0 returns -1, so callers must check for an empty list first.
     */
    public static int indexAt(long elapsed, int count) {
        return count == 0 ? -1 : (int) (Math.max(0L, elapsed) / SLIDE_MILLIS % count);
    }

    public static final class_2960 TITLE = class_2960.method_60654("uu_cursed:textures/unstable_smp_logo.png");

    public static void renderLogo(class_332 graphics, int width, float opacity) {
        // Draws the 2170x308 title band that starts at v=192 in the 2170x725 logo texture,
        // keeping its aspect ratio.
        var drawWidth = Math.min(320, Math.max(1, width - 24));
        // Example: width 200 gives drawWidth 176 and drawHeight round(176 * 308 / 2170) = 25; from
        // width 344 up the size stays at 320 by 45.
        var drawHeight = Math.max(1, Math.round(drawWidth * 308.0F / 2170.0F));
        graphics.method_25293(
                class_10799.field_56883,
                TITLE,
                (width - drawWidth) / 2,
                30,
                0.0F,
                192.0F,
                drawWidth,
                drawHeight,
                2170,
                308,
                2170,
                725,
                class_9848.method_61317(opacity)
        );
    }

    /**
     * Returns true when the cover was drawn, now or already for this graphics object, and false
     * when there are no slides.
     */
    public static boolean render(class_332 graphics) {
        if (slides().isEmpty()) {
            return false;
        }
        // Reference comparison: a repeat call with the same graphics object reports success
        // without drawing again.
        if (lastFrame.get() == graphics) {
            return true;
        }
        lastFrame = new WeakReference<>(graphics);
        var elapsed = elapsedMillis();
        var index = indexAt(elapsed, slides().size());
        // The base slide gets -1, all 32 bits set, as its colour argument.
        drawCover(graphics, slides().get(index), -1);

        // Positive only in the final FADE_MILLIS of a window. Example: elapsed 9,600 gives 4,600 -
        // 4,200 = 400, so progress is 0.5 and the smoothstep opacity is 0.5.
        var fadeElapsed = elapsed % SLIDE_MILLIS - (SLIDE_MILLIS - FADE_MILLIS);
        if (slides().size() > 1 && fadeElapsed > 0L) {
            var progress = fadeElapsed / (float) FADE_MILLIS;
            // Smoothstep removes the visible velocity change at the start and end of the crossfade.
            var opacity = progress * progress * (3.0F - 2.0F * progress);
            graphics.method_71048();
            // The next index wraps to 0 after the last slide, and that slide is drawn over the
            // current one with a colour built from opacity.
            drawCover(graphics, slides().get((index + 1) % slides().size()), class_9848.method_61317(opacity));
        }
        graphics.method_71048();
        graphics.method_71278();
        // Fills the whole frame with Integer.MIN_VALUE, only the top bit set, as the colour, over
        // both slides.
        graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Cover fit: scale is the larger of the two axis ratios, so the crop fills the frame, and the
     * sampled rectangle is centred in the crop. Example: a 1000x500 crop on a 400x400 frame gives
     * scale max(0.4, 0.8) = 0.8, samples 500x500, and sets u = x + 250 and v = y.
     */
    private static void drawCover(class_332 graphics, Slide slide, int color) {
        var width = graphics.method_51421();
        var height = graphics.method_51443();
        var scale = Math.max(width / (double) slide.cropWidth, height / (double) slide.cropHeight);
        // Clamped to the crop so rounding up never samples past it, and to at least 1 pixel.
        var sampledWidth = Math.min(slide.cropWidth, Math.max(1, (int) Math.ceil(width / scale)));
        var sampledHeight = Math.min(slide.cropHeight, Math.max(1, (int) Math.ceil(height / scale)));
        var u = slide.x + (slide.cropWidth - sampledWidth) * 0.5F;
        var v = slide.y + (slide.cropHeight - sampledHeight) * 0.5F;
        graphics.method_25293(class_10799.field_56883, slide.texture, 0, 0, u, v, width, height, sampledWidth, sampledHeight, slide.width, slide.height, color);
    }

    private UUMainMenu() {
    }
}
