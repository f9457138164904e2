/*
 * Client-side steering for a descent that returns a point for the player to head toward. aim looks
 * for a landing site at most once every 20 ticks, and only when none is held or the held one is
 * over 48 horizontally away. When sinking fast it aims ahead and up, and when no site is known it
 * aims ahead and down. High above a nearby site it aims at an orbit point, and otherwise it aims
 * over the site. The site is shared static state that reset clears.
 */
package dev.sollaro.cursed.potion;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
final class WemmbuLanding {
    private static class_243 site;
    private static int nextSearch;

    private WemmbuLanding() {
    }

    static void reset() {
        site = null;
        nextSearch = 0;
    }

    static class_243 aim(final class_746 player, final int gameTime) {
        // Horizontal direction of motion, with a fallback to the view direction when horizontal
        // speed is nearly zero.
        var forward = player.method_18798().method_18805(1, 0, 1).method_1029();
        if (forward.method_1027() < .1) {
            forward = player.method_5720().method_18805(1, 0, 1).method_1029();
        }
        if (gameTime >= nextSearch
                && (site == null || player.method_73189().method_1020(site).method_37267() > 48.0)) {
            site = find(player, forward);
            nextSearch = gameTime + 20;
        }
        // When sinking faster than 0.65 per tick, the aim goes 14 ahead and 5 up to slow the
        // descent, whatever site is known.
        if (player.method_18798().field_1351 < -.65) {
            return player.method_73189().method_1019(forward.method_1021(14)).method_1031(0, 5, 0);
        }
        if (site == null) {
            return player.method_73189().method_1019(forward.method_1021(18)).method_1031(0, -5, 0);
        }
        final var vertical = player.method_23318() - site.field_1351;
        final var fromSite = player.method_73189().method_1020(site).method_18805(1, 0, 1);
        final var horizontal = fromSite.method_1033();
        // Still high above a nearby site: circle around it while descending.
        if (vertical > 8 && horizontal < 14) {
            // side points from the site to the player, and orbit is side turned a quarter turn;
            // example: a player due east gives side (1,0,0) and orbit (0,0,1), so the aim lies 10
            // east and 13 toward +z of the site, raised by the larger of 3 and the height minus 7.
            final var side = horizontal < 1 ? forward : fromSite.method_1029();
            final var orbit = new class_243(-side.field_1350, 0, side.field_1352);
            return site.method_1019(side.method_1021(10)).method_1019(orbit.method_1021(13))
                    .method_1031(0, Math.max(3, vertical - 7), 0);
        }
        // Final approach over the site, never aiming more than 7 below the player and at most 0.4
        // below the site.
        return new class_243(site.field_1352, Math.max(site.field_1351 - .4, player.method_23318() - 7),
                site.field_1350);
    }

    // Picks a dry, open 3x3 patch of solid ground on a grid around the player, closest to a point ahead.
    private static class_243 find(final class_746 player, final class_243 forward) {
        final var level = player.method_73183();
        class_243 best = null;
        var score = Double.MAX_VALUE;
        // 13 by 13 columns spaced 4 blocks apart, 169 in all, within 24 of the player.
        for (var x = -24; x <= 24; x += 4) {
            for (var z = -24; z <= 24; z += 4) {
                final var surfaceX = (int) Math.floor(player.method_23317()) + x;
                final var surfaceZ = (int) Math.floor(player.method_23321()) + z;
                if (!level.method_22340(new class_2338(surfaceX, 0, surfaceZ))) {
                    continue;
                }
                final var y = level.method_8624(class_2902.class_2903.field_13203, surfaceX, surfaceZ);
                final var at = new class_2338(surfaceX, y, surfaceZ);
                // Columns are refused when higher than 1 above the player, at or below the world
                // bottom, wet underneath, or when either of the two blocks at the surface fails
                // the check.
                if (y > player.method_23318() + 1 || y <= level.method_31607()
                        || !level.method_8316(at.method_10074()).method_15769()
                        || !level.method_8320(at).method_26215()
                        || !level.method_8320(at.method_10084()).method_26215()) {
                    continue;
                }
                var patch = true;
                // All nine blocks under the 3x3 patch need a collision shape and no fluid.
                for (var dx = -1; dx <= 1 && patch; dx++) {
                    for (var dz = -1; dz <= 1; dz++) {
                        final var cell = at.method_10069(dx, 0, dz);
                        if (!level.method_22340(cell)
                                || level.method_8320(cell.method_10074())
                                .method_26220(level, cell.method_10074()).method_1110()
                                || !level.method_8316(cell.method_10074()).method_15769()) {
                            patch = false;
                            break;
                        }
                    }
                }
                if (!patch) {
                    continue;
                }
                final var centre = new class_243(surfaceX + .5, y, surfaceZ + .5);
                // The squared distance from a point 14 ahead picks the site, so sites in the
                // direction of travel win.
                final var distance = player.method_73189().method_1019(forward.method_1021(14)).method_1025(centre);
                if (distance < score) {
                    score = distance;
                    best = centre;
                }
            }
        }
        return best;
    }
}
