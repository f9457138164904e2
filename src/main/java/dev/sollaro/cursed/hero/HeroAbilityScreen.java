/*
 * A client-side screen that lists every HeroRole in a left column and shows the selected role's
 * name, tag, description, unlock state and an animated preview figure. Picking another role opens
 * a fresh HeroAbilityScreen instead of changing this one, so selectedRole stays final. The action
 * buttons call HeroClient.choose and then close the screen: modes 1 and 2 for tiered roles, 1 for
 * the others, and 0 for off. method_25426 builds the buttons and the mannequin, and method_25394
 * draws the panels. Both methods share their layout through navWidth and actionBase, and
 * HeroButton paints its own tinted face.
 */
package dev.sollaro.cursed.hero;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_1304;
import net.minecraft.class_156;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5481;
import net.minecraft.class_6880;
import net.minecraft.class_745;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8054;
import net.minecraft.class_8056;
import net.minecraft.class_8685;
import net.minecraft.class_9334;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class HeroAbilityScreen extends class_437 {
    public final HeroRole selectedRole;
    /**
     * method_25394 subtracts this and divides by 1000 to get seconds for the ring and figure
     * rotation, so each new screen restarts the animation.
     */
    private final long began = class_156.method_658();
    protected class_745 mannequin;

    public HeroAbilityScreen(HeroRole role) {
        super(class_2561.method_43471("screen.uu_cursed.heroes"));
        // A null role falls back to WEMMBU, so later reads of selectedRole never meet null.
        selectedRole = role == null ? HeroRole.WEMMBU : role;
    }

    @Override
    protected void method_25426() {
        // Windows under 300 high start the list at 45 with 26-pixel steps; taller ones start at 58
        // with 29-pixel steps.
        int y = field_22790 < 300 ? 45 : 58;
        for (HeroRole role : HeroRole.values()) {
            HeroButton b = new HeroButton(10, y, navWidth() - 20, 23,
                    class_2561.method_43470(role.name), button -> field_22787.method_1507(new HeroAbilityScreen(role)),
                    role.color, role == selectedRole);
            // The selected role's button gets field_22763 false, so pressing it cannot reopen the
            // same screen.
            b.field_22763 = role != selectedRole;
            method_37063(b);
            y += field_22790 < 300 ? 26 : 29;
        }

        boolean unlocked = (HeroClient.unlockMask() & selectedRole.bit()) != 0;
        int x = navWidth() + 12;
        // The action column ends at 60% of the width but is never under 90 wide. For example,
        // width 800 with navWidth 120 gives x 132 and w 480 - 132 - 12 = 336.
        int w = Math.max(90, (int) (field_22789 * 0.60) - x - 12);
        int base = actionBase();
        if (selectedRole.tiered) {
            for (int i = 1; i <= 2; i++) {
                // A per-iteration final copy lets each lambda keep its own mode.
                int mode = i;
                HeroButton b = new HeroButton(x, base + (i - 1) * 28, w, 23,
                        class_2561.method_43471("screen.uu_cursed.hero.mode_" + i), button -> {
                    HeroClient.choose(selectedRole, mode);
                    method_25419();
                }, selectedRole.color, false);
                b.field_22763 = unlocked;
                method_37063(b);
            }
        } else {
            HeroButton b = new HeroButton(x, base, w, 26,
                    class_2561.method_43471("screen.uu_cursed.hero.summon"), button -> {
                HeroClient.choose(selectedRole, 1);
                method_25419();
            }, selectedRole.color, false);
            b.field_22763 = unlocked;
            method_37063(b);
        }
        // Placed 61 below base, clear of the tiered buttons at base and base+28 (each 23 tall).
        // Its field_22763 depends only on HeroClient.activeRole being non-null, not on the
        // selected role.
        HeroButton off = new HeroButton(x, base + 61, w, 22,
                class_2561.method_43471("screen.uu_cursed.hero.off"), button -> {
            HeroClient.choose(selectedRole, 0);
            method_25419();
        }, 0x8090a8, false);
        off.field_22763 = HeroClient.activeRole() != null;
        method_37063(off);
        // The mannequin is built only when field_1687 is present; method_25394 skips drawing it
        // while it is null.
        if (field_22787.field_1687 != null) {
            mannequin = new class_745(field_22787.field_1687, new GameProfile(
                    UUID.nameUUIDFromBytes(("uu-preview-" + selectedRole.key)
                            .getBytes(StandardCharsets.UTF_8)), selectedRole.name)) {
                @Override public class_8685 method_52814() { return HeroClient.skin(selectedRole); }
            };
            mannequin.method_33574(field_22787.field_1724.method_73189());
            for (class_1304 slot : List.of(class_1304.field_6169, class_1304.field_6174,
                    class_1304.field_6172, class_1304.field_6166)) {
                mannequin.method_5673(slot, previewArmor(slot));
            }
            mannequin.method_5673(class_1304.field_6173, new class_1799(selectedRole == HeroRole.JADEN ?
                    class_1802.field_8547 : selectedRole == HeroRole.WEMMBU ? class_1802.field_49814 : class_1802.field_22022));
            class_1799 totem = new class_1799(class_1802.field_8288);
            // Only non-tiered roles get the class_9334.field_54199 id uu_cursed:hero/<key>_totem;
            // tiered roles keep a plain stack.
            if (!selectedRole.tiered) {
                totem.method_57379(class_9334.field_54199,
                        class_2960.method_60654("uu_cursed:hero/" + selectedRole.key + "_totem"));
                totem.method_57379(class_9334.field_49641, true);
            }
            mannequin.method_5673(class_1304.field_6171, totem);
        }
    }

    private class_1799 previewArmor(class_1304 slot) {
        class_1792 item = switch (slot) {
            case field_6169 -> class_1802.field_22027;
            case field_6174 -> class_1802.field_22028;
            case field_6172 -> class_1802.field_22029;
            default -> class_1802.field_22030;
        };
        // JADEN swaps in a different item per slot and returns before any trim lookup.
        if (selectedRole == HeroRole.JADEN) item = switch (slot) {
            case field_6169 -> class_1802.field_8805;
            case field_6174 -> class_1802.field_8058;
            case field_6172 -> class_1802.field_8348;
            default -> class_1802.field_8285;
        };
        class_1799 s = new class_1799(item);
        s.method_57379(class_9334.field_49641, true);
        if (selectedRole == HeroRole.JADEN) return s;
        class_5455 registry = field_22787.field_1687.method_30349();
        // FLAME mixes gold on field_6172 and field_6166 with redstone elsewhere. ASH uses
        // amethyst, LETTUCE quartz, and the rest netherite. Patterns are rib for FLAME, dune for
        // WEMMBU, silence for SPOKE, and sentry otherwise.
        String mat = selectedRole == HeroRole.FLAME
                ? (slot == class_1304.field_6172 || slot == class_1304.field_6166 ? "gold" : "redstone")
                : selectedRole == HeroRole.ASH ? "amethyst"
                : selectedRole == HeroRole.LETTUCE ? "quartz" : "netherite";
        String pat = selectedRole == HeroRole.FLAME ? "rib"
                : selectedRole == HeroRole.WEMMBU ? "dune"
                : selectedRole == HeroRole.SPOKE ? "silence" : "sentry";
        class_6880.class_6883<class_8054> material = registry.method_30530(class_7924.field_42083)
                .method_46747(class_5321.method_29179(class_7924.field_42083, class_2960.method_60656(mat)));
        class_6880.class_6883<class_8056> pattern = registry.method_30530(class_7924.field_42082)
                .method_46747(class_5321.method_29179(class_7924.field_42082, class_2960.method_60656(pat)));
        s.method_57379(class_9334.field_49607, new class_8053(material, pattern));
        return s;
    }

    /**
     * Left empty so the only background is what method_25394 draws through HeroArtwork.background.
     */
    @Override public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {}
    @Override public boolean method_25421() { return true; }

    @Override
    public void method_25394(class_332 g, int mx, int my, float partial) {
        HeroArtwork.background(g, selectedRole, field_22789, field_22790);
        // Role colours are 24-bit RGB; OR-ing in 0xff000000 makes them fully opaque.
        int color = 0xff000000 | selectedRole.color;
        g.method_25294(0, 0, navWidth() - 1, field_22790, 0xb30a0c14);
        g.method_25294(navWidth() - 1, 0, navWidth(), field_22790, 0x503e4659);
        g.method_25294(16, 37, 51, 39, color);
        g.method_27535(field_22793, class_2561.method_43470("UNSTABLE"), 16, 16, 0xffe7ebf4);
        g.method_27535(field_22793, class_2561.method_43470("ABILITIES"), 16, 28, 0xff8a93a8);

        int l = navWidth() + 12;
        // The text panel ends at 60% of the width and the preview box starts at 64%, leaving a gap
        // between them.
        int r = (int) (field_22789 * 0.60);
        int top = 35;
        g.method_25294(l - 10, top - 10, r, field_22790 - 22, 0x75111520);
        g.method_25294(l, top, l + 24, top + 2, color);
        g.method_27535(field_22793, class_2561.method_43470(selectedRole.name), l, top + 12, 0xfff4f6fc);
        g.method_25303(field_22793, field_22793.method_27523(
                        class_2561.method_43471("screen.uu_cursed.hero.tag." + selectedRole.key).getString(), r - l - 10),
                l, top + 28, color);
        int y = top + 53;
        class_5250 description = class_2561.method_43471("screen.uu_cursed.hero.description." + selectedRole.key);
        // Counts the 12-pixel lines that fit between y and 19 above actionBase, with a minimum of
        // one. For example, height 400 gives actionBase 275 and (275 - 19 - 88) / 12 = 14 lines.
        int maxLines = Math.max(1, (actionBase() - 19 - y) / 12);
        int shown = 0;
        List<class_5481> lines = field_22793.method_1728(description, Math.max(90, r - l - 16));
        for (class_5481 line : lines) {
            // Because the post-increment compares before adding, exactly maxLines lines are drawn.
            // When lines were cut, an ellipsis goes on the last drawn row.
            if (shown++ >= maxLines) break;
            g.method_35720(field_22793, line, l, y, 0xffb9c0ce);
            y += 12;
        }
        if (lines.size() > maxLines) g.method_25303(field_22793, "…", r - 19, y - 12, 0xffb9c0ce);
        // Over the description area, the full, untrimmed text is drawn at the mouse via
        // method_51438.
        if (mx >= l && mx < r && my >= top + 50 && my < actionBase() - 17) {
            g.method_51438(field_22793, description, mx, my);
        }
        boolean unlocked = (HeroClient.unlockMask() & selectedRole.bit()) != 0;
        g.method_25303(field_22793, field_22793.method_27523(class_2561.method_43471(unlocked
                        ? "screen.uu_cursed.hero.unlocked" : "screen.uu_cursed.hero.locked").getString(), r - l - 10),
                l, actionBase() - 16, unlocked ? color : 0xff7f899b);

        int x0 = (int) (field_22789 * 0.64), x1 = field_22789 - 15;
        int y0 = 35, y1 = field_22790 - 43;
        g.method_25294(x0, y0, x1, y1, 0x371e2535);
        g.method_25294(x0, y0, x1, y0 + 1, 0x607c889f);
        g.method_25294(x0, y1 - 1, x1, y1, 0x607c889f);
        double time = (class_156.method_658() - began) / 1000.0;
        // The ring centre sits 19 above the box bottom. Its horizontal radius is a third of the
        // box width (at least 20), and its vertical radius is 0.19 of that.
        int cx = (x0 + x1) / 2, cy = y1 - 19, rx = Math.max(20, (x1 - x0) / 3);
        // rotating elliptical ring under the preview
        for (int i = 0; i < 90; i++) {
            double a = i * Math.PI * 2 / 90 + time * 0.25;
            int x = cx + (int) (Math.cos(a) * rx), z = cy + (int) (Math.sin(a) * rx * 0.19);
            // Every fifth dot uses alpha 170 instead of 70. The angle advances 0.25 rad per
            // second.
            g.method_25294(x, z, x + 2, z + 1, ((i % 5 == 0 ? 170 : 70) << 24) | selectedRole.color);
        }
        if (mannequin != null) {
            // A fresh state is extracted every frame and the overrides are applied to that state,
            // so the mannequin entity itself is never changed.
            class_10017 state = field_22787.method_1561().method_72977(mannequin, 1);
            showLayers(state);
            state.field_61820 = 15728880;
            state.field_61823.clear();
            state.field_61821 = 0;
            if (state instanceof class_10042 player) {
                player.field_53446 = 180;
                player.field_53447 = 0;
                player.field_53448 = 0;
            }
            // The figure is sized at 39% of the box height or 64% of its width, whichever is
            // smaller, but never under 30.
            float size = Math.max(30, Math.min((y1 - y0) * 0.39f, (x1 - x0) * 0.64f));
            // Spins about Y at 0.34 rad per second since the screen opened, with a fixed -0.04
            // tilt about X.
            Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI)
                    .rotateY((float) (time * 0.34)).rotateX(-0.04f);
            g.method_70856(state, size, new Vector3f(0, state.field_53330 * 0.5f + 0.03f, 0),
                    rotation, null, x0, y0, x1, y1 - 12);
        }
        g.method_71048();
        g.method_27534(field_22793, class_2561.method_43471("screen.uu_cursed.hero.preview"),
                cx, field_22790 - 29, 0xff808da4);
        g.method_27535(field_22793, class_2561.method_43471("screen.uu_cursed.hero.controls"),
                16, field_22790 - 18, 0xff7e879c);
        super.method_25394(g, mx, my, partial);
    }

    /**
     * 92 below 520 width, otherwise 120. Buttons and panels both read this value, so they stay
     * aligned.
     */
    private int navWidth() { return field_22789 < 520 ? 92 : 120; }

    @Environment(EnvType.CLIENT)
    private static final class HeroButton extends class_4185 {
        private final int tint;
        private final boolean selected;

        private HeroButton(int x, int y, int width, int height, class_2561 label,
                           class_4185.class_4241 press, int tint, boolean selected) {
            super(x, y, width, height, label, press, field_40754);
            this.tint = tint;
            this.selected = selected;
        }

        @Override
        protected void method_75752(class_332 g, int mx, int my, float delta) {
            int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
            // Hover counts only while the button is active, so disabled buttons never light up.
            boolean hover = field_22763 && method_25367();
            g.method_25296(x, y, x + w, y + h, hover ? 0xe02c354a
                    : selected ? 0xd5232c41 : 0xbd131a28, 0xdc0b101b);
            // The top edge uses alpha 0xbe when hovered or selected; otherwise it is 0x50 if
            // active or 0x23 if inactive, combined with the tint.
            g.method_25294(x, y, x + w, y + 1, (hover || selected ? 0xbe << 24 : (field_22763 ? 0x50 : 0x23) << 24) | tint);
            g.method_25294(x, y + h - 1, x + w, y + h, 0x501c293e);
            if (selected || hover) g.method_25294(x, y, x + 2, y + h, 0xff000000 | tint);
            class_327 font = class_310.method_1551().field_1772;
            String label = font.method_27523(method_25369().getString(), w - 8);
            g.method_25300(font, label, x + w / 2, y + (h - 8) / 2,
                    selected ? 0xffffffff : field_22763 ? (hover ? 0xffffffff : 0xffd0d8e6)
                            : 0xff636e82);
        }
    }

    private int actionBase() {
        // The action area starts 105 above the bottom on short screens and 125 above otherwise,
        // but never above y 130. Height 250 gives max(130, 145) = 145; height 200 gives 130.
        return Math.max(130, field_22790 - (field_22790 < 300 ? 105 : 125));
    }

    /**
     * Closing sets a null screen directly through field_22787.
     */
    @Override public void method_25419() { field_22787.method_1507(null); }

    /**
     * Sets all six fields only when state is a class_10055; other state types pass through
     * unchanged.
     */
    public static void showLayers(class_10017 state) {
        if (state instanceof class_10055 p) {
            p.field_53546 = true;
            p.field_53545 = true;
            p.field_53531 = true;
            p.field_53530 = true;
            p.field_53544 = true;
            p.field_53543 = true;
        }
    }
}
