/*
 * Plays a timed full-screen reveal that fades in a hero or WEMMBU cover image, frames it with
 * letterbox bars, a tinted flash and a ring of streaks, and drives a two-step handshake along the
 * way. The static openers close any running transition and then show a new one over the current
 * screen. Each render call advances the timeline: it sends the prepare command once at 1.35 s,
 * holds at 3.15 s until the matching client reports ready, and sends the done command at 3.9 s or
 * on close. The static active flag is raised on open and cleared by whichever of close or removal
 * runs first.
 */
package dev.sollaro.cursed.potion;

import dev.sollaro.cursed.hero.HeroArtwork;
import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.menu.UUMainMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/** Cinematic reveal shown while a WEMMBU or hero transformation is prepared. */
@Environment(EnvType.CLIENT)
public final class WemmbuTransitionScreen extends class_437 {
    /**
     * Length of the timeline in milliseconds; rendering closes the screen once the wait-adjusted
     * elapsed time reaches it.
     */
    public static final long DURATION = 4400L;
    public static volatile boolean active;
    private final class_437 previous;
    private final UUMainMenu.Slide cover;
    private final int serial;
    private final HeroRole hero;
    /**
     * Timeline start on the measuring clock; it is pushed forward after a hold so elapsed()
     * resumes where it was frozen.
     */
    private long began = class_156.method_658();
    /**
     * Clock time when the current hold began, or 0 while not holding.
     */
    private long waitingAt;
    /**
     * Set by the first of close or removal, so the done command and the active reset happen only
     * once.
     */
    private boolean closed;
    private boolean impact;
    private boolean prepared;
    private boolean released;

    private WemmbuTransitionScreen(class_437 previous, int mode, int serial) {
        this(previous, mode, serial, null);
    }

    private WemmbuTransitionScreen(class_437 previous, int mode, int serial, HeroRole hero) {
        super(class_2561.method_43473());
        this.previous = previous;
        this.serial = serial;
        this.hero = hero;
        // With no hero the WEMMBU cover is used.
        this.cover = HeroArtwork.cover(hero == null ? HeroRole.WEMMBU : hero);
    }

    public static void open(class_310 mc, int mode, int serial) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // Closing the old transition first puts its previous screen back, so the new screen
        // returns to that screen rather than to the old transition.
        if (mc.field_1755 instanceof WemmbuTransitionScreen old) old.method_25419();
        WemmbuTransitionScreen screen = new WemmbuTransitionScreen(mc.field_1755, mode, serial);
        active = true;
        mc.method_1507(screen);
    }

    public static void openHero(class_310 mc, HeroRole role, int mode, int serial) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (mc.field_1755 instanceof WemmbuTransitionScreen old) old.method_25419();
        active = true;
        mc.method_1507(new WemmbuTransitionScreen(mc.field_1755, mode, serial, role));
    }

    public boolean isWemmbu() { return hero == null; }

    /**
     * Sends prepare when true and done when false, tagged with this screen's serial, on the WEMMBU
     * channel when no hero is set and on the hero channel otherwise.
     */
    private void command(boolean prepare) {
        if (hero == null) WemmbuPotionClient.send(prepare ? WemmbuControl.PREPARE_GEAR : WemmbuControl.TRANSITION_DONE, serial);
        else HeroClient.send(prepare ? HeroControl.PREPARE : HeroControl.DONE, serial);
    }

    public long elapsed() { return class_156.method_658() - began; }

    @Override public boolean method_25421() { return true; }
    @Override public void method_25420(class_332 g, int mx, int my, float dt) {}

    @Override public void method_25394(class_332 g, int mx, int my, float dt) {
        long t = elapsed();
        // The prepared flag makes the prepare command go out exactly once, on the first frame past
        // 1.35 s.
        if (t >= 1350L && !prepared) { prepared = true; command(true); }
        // Hold the timeline until the client reports ready, then shift the start by the time spent waiting.
        if (t >= 3150L && (hero == null ? !WemmbuPotionClient.ready : !HeroClient.ready)) {
            if (waitingAt == 0) waitingAt = class_156.method_658();
            t = 3150L;
        } else if (waitingAt > 0) {
            // Example: a 2000 ms hold moves began 2000 ms later, so elapsed() drops back to about
            // 3150 and the fade-out continues from there.
            began += class_156.method_658() - waitingAt;
            waitingAt = 0;
            t = elapsed();
        }
        // Done is sent once here; if these checks never pass before close, close sends it instead.
        if (t >= 3900L && !released && field_22787.method_1493() && field_22787.method_1576() != null) {
            released = true;
            command(false);
        }
        if (t >= DURATION) {
            method_25419();
            return;
        }
        double seconds = t / 1000.0;
        // enter eases 0 to 1 over 0.75 to 1.25 s and leave over 3.15 to 4.2 s; at 1.0 s enter is
        // smooth(0.5) = 0.5.
        double enter = smooth((seconds - 0.75) / 0.50);
        double leave = smooth((seconds - 3.15) / 1.05);
        double opacity = enter * (1.0 - leave);

        if (opacity > 0.001) {
            // Zoom grows by 0.045 per second after the first, so it is 1.11 at 3 s.
            image(g, cover.texture(), cover.width(), cover.height(), cover.x(), cover.y(), cover.cropWidth(), cover.cropHeight(),
                    1.02 + 0.045 * Math.max(0, seconds - 1.0), opacity);
        }

        // cinema rises to 1 at 2.2 s and back to 0 at 4.4 s; the bars reach their full 10.5% of
        // the height while cinema is at least 0.5, about 0.73 to 3.67 s.
        double cinema = Math.sin(Math.PI * Math.min(1.0, seconds / 4.4));
        int bars = (int) (field_22790 * 0.105 * Math.min(1.0, cinema * 2.0));
        g.method_25294(0, 0, field_22789, bars, 0xff000000);
        g.method_25294(0, field_22790 - bars, field_22789, field_22790, 0xff000000);

        int tint = hero == null ? 0x00BE8FFF : hero.color;
        // Triangular flash peaking at 1.05 s with alpha 155 and gone outside 0.88 to 1.22 s; burst
        // is a bell curve around the same moment.
        double flash = Math.max(0.0, 1.0 - Math.abs(seconds - 1.05) / 0.17);
        if (flash > 0.0) g.method_25294(0, 0, field_22789, field_22790, ((int) (flash * 155.0) << 24) | tint);
        double burst = Math.exp(-Math.pow((seconds - 1.05) * 2.3, 2.0));
        int alpha = (int) (burst * 110.0);
        // 18 spokes 20 degrees apart with 9 dashes each; the radius fraction grows with time so
        // the ring drifts outward, and dash height steps from 2 to 4.
        for (int i = 0; i < 18; i++) {
            double a = i * Math.PI * 2.0 / 18.0;
            for (int j = 0; j < 9; j++) {
                double r = 0.25 + j * 0.075 + seconds * 0.08;
                int x = (int) (field_22789 * 0.5 + Math.cos(a) * field_22789 * r);
                int y = (int) (field_22790 * 0.5 + Math.sin(a) * field_22790 * r);
                int size = 2 + j / 3;
                g.method_25294(x, y, x + size * 3, y + size, (alpha << 24) | tint);
            }
        }
        // Shading below the top bar and above the bottom bar fades to clear, its alpha following
        // cinema up to 75.
        int edge = (int) (cinema * 75.0);
        g.method_25296(0, bars, field_22789, bars + Math.max(1, field_22790 / 6), edge << 24, 0x00000000);
        g.method_25296(0, field_22790 - bars - field_22790 / 6, field_22789, field_22790 - bars, 0x00000000, edge << 24);

        // The impact sound plays once, on the first frame at or past 1 s.
        if (seconds >= 1.0 && !impact) {
            impact = true;
            field_22787.method_1483().method_4873(class_1109.method_4757(class_3417.field_38830, 0.65F, 0.45F));
        }
    }

    private void image(class_332 g, class_2960 tex, int tw, int th, int x, int y, int sw, int sh, double zoom, double alpha) {
        // Cover fit: for a 400x200 screen, a 100x100 crop and zoom 1, scale is 4, the sampled
        // region is 100x50, and v starts 25 pixels into the crop so the image stays centred.
        double scale = Math.max(field_22789 / (double) sw, field_22790 / (double) sh) * zoom;
        int cw = Math.max(1, (int) (field_22789 / scale));
        int ch = Math.max(1, (int) (field_22790 / scale));
        float u = x + (sw - cw) * 0.5F;
        float v = y + (sh - ch) * 0.5F;
        g.method_25293(class_10799.field_56883, tex, 0, 0, u, v, field_22789, field_22790, cw, ch, tw, th, ((int) (255.0 * alpha) << 24) | 0x00FFFFFF);
    }

    /**
     * Smoothstep on the input clamped to 0..1, giving an ease-in-out with flat ends.
     */
    private static double smooth(double x) {
        x = Math.clamp(x, 0.0, 1.0);
        return x * x * (3.0 - 2.0 * x);
    }

    /**
     * Escape closes the screen only after the first 0.8 s.
     */
    @Override public boolean method_25422() { return elapsed() > 800L; }

    /**
     * Sends done if it was not yet sent, and restores the previous screen only while this one is
     * still showing.
     */
    @Override public void method_25419() {
        if (closed) return;
        closed = true;
        active = false;
        if (!released) command(false);
        if (field_22787 != null && field_22787.field_1755 == this) field_22787.method_1507(previous);
    }

    /**
     * Runs when the screen is replaced without close; it does the same cleanup but leaves the new
     * screen in place.
     */
    @Override public void method_25432() {
        if (!closed) {
            closed = true;
            active = false;
            if (!released) command(false);
        }
    }
}
