/*
 * Spawns a salvo of lit TNT in concentric rings, 40 blocks above a centre point and kept under the
 * level top. Ring i has radius 4i and 8i bombs. Every bomb in one call shares a salvo UUID,
 * carries TNT_TAG, is marked for voices and gets a challenge payload. Bombs from the owners
 * matched at the end also get WEMMBU_TNT_TAG.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.sound.MemeVoices;

import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.class_1309;
import net.minecraft.class_1453;
import net.minecraft.class_1541;
import net.minecraft.class_1593;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5762;

public final class OrbitalStrike {
    public record Ring(int radius, int bombs) {}
    /**
     * RINGS uses the default ring count, and TNT_COUNT is its bomb total. Example: three rings
     * give 8 + 16 + 24 = 48.
     */
    public static final List<Ring> RINGS = rings(CannonSettings.DEFAULT_RINGS);
    public static final int TNT_COUNT = RINGS.stream().mapToInt(Ring::bombs).sum();
    public static final int HEIGHT = 40;
    public static final int FUSE_TICKS = 100;
    public static final String TNT_TAG = "uu_cursed.orbital_tnt";
    public static final String WEMMBU_TNT_TAG = "uu_cursed.wemmbu_tnt";

    private OrbitalStrike() {}

    public static List<Ring> rings(int count) {
        // Counts outside 1..MAX_RINGS throw instead of producing an empty or oversized pattern.
        if (count < 1 || count > CannonSettings.MAX_RINGS) throw new IllegalArgumentException("Invalid orbital ring count");
        return IntStream.rangeClosed(1, count)
                .mapToObj(i -> new Ring(i * 4, i * 8)).toList();
    }

    public static void fire(class_3218 level, class_1309 owner, class_243 center) {
        // This overload always labels the payload "orbital", whatever ring count the level's
        // settings hold.
        fire(level, owner, center, rings(
                CannonSettings.get(level).orbitalRings()), true);
    }

    public static void fire(class_3218 level, class_1309 owner, class_243 center,
                            List<Ring> rings) {
        // With an explicit list, the payload is "orbital" only when it equals RINGS; records
        // compare by radius and bomb count.
        fire(level, owner, center, rings, rings.equals(RINGS));
    }

    private static void fire(class_3218 level, class_1309 owner, class_243 center,
                             List<Ring> rings, boolean challengePayload) {
        // Spawn height is 40 above the centre, held at least 2 below the level's method_31600.
        double y = Math.min(level.method_31600() - 2.0, center.field_1351 + HEIGHT);
        UUID salvo = UUID.randomUUID();
        for (Ring ring : rings) {
            for (int i = 0; i < ring.bombs(); i++) {
                // Bombs are spaced evenly around each ring. Example: ring 1 puts 8 bombs 45
                // degrees apart at radius 4.
                double angle = Math.PI * 2 * i / ring.bombs();
                class_1541 tnt = new class_1541(level, center.field_1352 + Math.cos(angle) * ring.radius(),
                        y, center.field_1350 + Math.sin(angle) * ring.radius(), owner);
                // Each bomb starts drifting down at 0.15 with a FUSE_TICKS fuse.
                tnt.method_18800(0.0, -0.15, 0.0);
                tnt.method_6967(FUSE_TICKS);
                tnt.method_5780(TNT_TAG);
                MemeVoices.mark(tnt, salvo, owner, center);
                Challenges.payload(tnt, salvo, challengePayload ? "orbital" : "other");
                // && binds tighter than ||, so the extra tag applies to a class_1593 owner, a
                // Wemmbu axolotl, or a parrot whose character is WEMMBU.
                if (owner instanceof class_1593 || owner instanceof class_5762 axolotl
                        && AxolotlGameplay.isWemmbu(axolotl)
                        || owner instanceof class_1453 bird && ParrotGameplay.character(bird.method_6584())
                        == ParrotGameplay.Character.WEMMBU) tnt.method_5780(WEMMBU_TNT_TAG);
                level.method_8649(tnt);
            }
        }
        // A single sound plays at the centre for the whole salvo.
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350, class_3417.field_15079,
                class_3419.field_15251, 3.0F, 0.7F);
    }
}
